/*
 * Shows a match's enrolled users with no click handling. Each bind loads the user's avatar through
 * Glide into the row's AvatarView and writes the name beneath it in item_match. The list from the
 * constructor is counted and indexed as is, with null counting as empty.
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
 * The row of signed-up players on a match's page: each player's avatar with the name under it.
 */
public class MatchAdatper extends RecyclerView.Adapter<MatchAdatper.MyViewHolder> {

    private Context mContext;
    private List<GamematchBean.DataBean.AlreadyEnrollUserBean> mList;

    public MatchAdatper(Context context, List<GamematchBean.DataBean.AlreadyEnrollUserBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_match, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Glide.with gets the adapter's Context on each bind. Loading into the view replaces the
        // request the recycled AvatarView had before.
        Glide.with(mContext).load(mList.get(position).getAvatar()).into(holder.avatarView);
        holder.name.setText(mList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the RecyclerView lays out nothing rather than indexing
        // it.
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
}
