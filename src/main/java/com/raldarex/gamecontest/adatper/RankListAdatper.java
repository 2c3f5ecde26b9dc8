/*
 * Builds the player leaderboard rows from rankBean.DataBean.RankListBean entries. The rank comes
 * from the row position, not from the data, so the rank shown is just the list order. Each bind
 * tags the row with its position as an Integer, and onClick, set on every created row, unboxes
 * that tag for the OnItemClickListener defined here.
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
import com.raldarex.gamecontest.models.rankBean;

import java.util.List;

/**
 * 玩家排行榜列表：名次、头像、名字、胜负场数。
 */
public class RankListAdatper extends RecyclerView.Adapter<RankListAdatper.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<rankBean.DataBean.RankListBean> mList;
    /**
     * Null until set; taps are ignored until then.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public RankListAdatper(Context context, List<rankBean.DataBean.RankListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ranklist_item_layout, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Unboxes the Integer stored in onBindViewHolder, so a row tagged with position 4
            // reports 4 while its label reads 5.
            mOnItemClickListener.onClick(v, (int) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        rankBean.DataBean.RankListBean item = mList.get(position);
        holder.itemView.setTag(position);
        // The "" prefix turns the int into text; a bare int passed to setText would be taken as a
        // string resource id instead.
        holder.rankView.setText("" + (position + 1));
        Glide.with(mContext).load(item.getUser_avatar()).into(holder.avatarView);
        holder.nameView.setText(item.getUser_name());
        // Win and loss counts get fixed 胜 and 负 prefixes, so 12 wins shows as 胜 12.
        holder.winView.setText("胜 " + item.getWin());
        holder.loseView.setText("负 " + item.getLose());
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView rankView, nameView, winView, loseView;

        public MyViewHolder(View itemView) {
            super(itemView);
            rankView = (TextView) itemView.findViewById(R.id.rank_num);
            avatarView = (ImageView) itemView.findViewById(R.id.rank_avatar);
            nameView = (TextView) itemView.findViewById(R.id.rank_name);
            winView = (TextView) itemView.findViewById(R.id.rank_win);
            loseView = (TextView) itemView.findViewById(R.id.rank_lose);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
