/*
 * Shows team members as avatar cells and reports taps on them. Each created cell gets this adapter
 * as its click listener, and each bind tags the cell with its position as an Integer and fills in
 * the real name. onClick unboxes the tag and forwards the view and position to the
 * OnItemClickListener defined here.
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
import com.raldarex.gamecontest.models.TeamDetailBean;
import com.raldarex.gamecontest.ui.views.AvatarView;

import java.util.List;

/**
 * The members of a team as avatar cells with their names (team info and team detail grids); a tap
 * reports the member's position.
 */
public class PlayerAdatper extends RecyclerView.Adapter<PlayerAdatper.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<TeamDetailBean.DataBean.TeamMemberBean> mList;
    private OnItemClickListener mOnItemClickListener = null;

    public PlayerAdatper(Context context, List<TeamDetailBean.DataBean.TeamMemberBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.player_item_layout, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The cast to Integer matches the boxed int stored by setTag(position); a String tag
            // stored there instead would make this cast throw.
            mOnItemClickListener.onClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.itemView.setTag(position);
        TeamDetailBean.DataBean.TeamMemberBean member = mList.get(position);
        holder.name.setText(member.getReal_name());
        // For a member with no avatar object the Glide load is skipped, and the AvatarView is left
        // unchanged for that member.
        if (member.getAvatar() != null) {
            Glide.with(mContext).load(member.getAvatar().getUrl()).into(holder.avatar);
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        AvatarView avatar;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    public interface OnItemClickListener {
        /**
         * This is separate from the same-shaped listener types of the other adapters.
         */
        void onClick(View view, int position);
    }
}
