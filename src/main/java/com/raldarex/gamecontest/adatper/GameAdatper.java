/*
 * Shows icon-and-name tiles for a list of ChilredBean entries and reports taps on them.
 * onCreateViewHolder makes the adapter itself the click listener of every row, and
 * onBindViewHolder stores the row's position on the row as a tag. onClick reads that tag back and
 * forwards the view and position to the registered OnItemClickListener. Glide loads each icon from
 * the bean's icon value into the ImageView.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.IndexBean;

import java.util.List;

/**
 * Game tiles (icon and name) of one index category, the same tile the game-choice screens build
 * by hand from game_item_layout. Its OnItemClickListener is shared by the other list adapters.
 */
public class GameAdatper extends RecyclerView.Adapter<GameAdatper.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<IndexBean.DataBean.ChilredBean> mList;
    /**
     * Null until setOnItemClickListener is called; taps before then are ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public GameAdatper(Context context, List<IndexBean.DataBean.ChilredBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.game_item_layout, parent, false);
        // One listener object serves all rows, which is why the position has to be carried on the
        // view itself.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position rides on the row as a String tag, as in the other adapters here.
        holder.itemView.setTag("" + position);
        Glide.with(mContext).load(mList.get(position).getIcon()).into(holder.icon);
        holder.name.setText(mList.get(position).getName());
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag must be the decimal string written in onBindViewHolder; for example "3"
            // parses back to position 3.
            mOnItemClickListener.onClick(v, Integer.parseInt((String) v.getTag()));
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.fruit_image);
            name = (TextView) itemView.findViewById(R.id.fruit_name);
        }
    }

    public interface OnItemClickListener {
        /**
         * InformationAdatper also uses this type for its taps.
         */
        void onClick(View view, int position);
    }
}
