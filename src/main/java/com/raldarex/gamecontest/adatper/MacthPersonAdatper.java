/*
 * Shows signed-up players as avatar and name rows and routes taps back to the caller. Each created
 * row gets this adapter as its click listener, and each bind tags the row with its position as a
 * String. onClick parses that tag and hands the view and position to the OnItemClickListener
 * defined here.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.GamematchBean;
import com.raldarex.gamecontest.ui.views.AvatarView;

import java.util.List;

/**
 * The list of a match's signed-up players (avatar and name); a tap hands the row's position to the
 * listener.
 */
public class MacthPersonAdatper extends RecyclerView.Adapter<MacthPersonAdatper.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<GamematchBean.DataBean.AlreadyEnrollUserBean> mList;
    /**
     * Null means taps are dropped. onClick reads the field at tap time, so the listener can be set
     * before or after rows are bound.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public MacthPersonAdatper(Context context, List<GamematchBean.DataBean.AlreadyEnrollUserBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_macth_person, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The parse expects the string written in onBindViewHolder, so "0" gives position 0
            // for the first player.
            mOnItemClickListener.onClick(v, Integer.parseInt((String) v.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position is kept as a String tag for onClick, as in the other list adapters.
        holder.itemView.setTag("" + position);
        // Glide loads the avatar value into the AvatarView that the holder cast from R.id.avatar.
        Glide.with(mContext).load(mList.get(position).getAvatar()).into(holder.avatarView);
        holder.name.setText(mList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        AvatarView avatarView;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    public interface OnItemClickListener {
        /**
         * This has the same shape as GameAdatper.OnItemClickListener but is a separate type, so a
         * listener for one cannot be passed to the other.
         */
        void onClick(View view, int position);
    }
}
