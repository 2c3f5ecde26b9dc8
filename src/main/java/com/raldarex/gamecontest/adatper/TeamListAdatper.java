/*
 * Shows a list of team beans in a RecyclerView, one inflated row per team with logo, name and a
 * place line. The adapter itself is the click listener of every row: onBindViewHolder stores the
 * row's position as the view tag, and onClick reads that tag back and passes it to the listener
 * set by setOnItemClickListener. With no listener set, taps are dropped.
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
import com.raldarex.gamecontest.models.TeamListBean;
import com.raldarex.gamecontest.ui.views.AvatarView;

import java.util.List;

/**
 * The user's teams (logo, name, place) for MyTeamListActivity; a tap reports the team's position.
 */
public class TeamListAdatper extends RecyclerView.Adapter<TeamListAdatper.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Held by reference, not copied: after the caller changes this list it must notify the adapter
     * so rows and their position tags are bound again.
     */
    private List<TeamListBean.DataBean> mList;
    private OnItemClickListener mOnItemClickListener = null;

    public TeamListAdatper(Context context, List<TeamListBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.team_item_layout, parent, false);
        // One listener, this adapter, serves all rows; rows are told apart only by the tag set at
        // bind time.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer boxed in onBindViewHolder, and it is unboxed here to the int
            // position.
            mOnItemClickListener.onClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.itemView.setTag(position);
        TeamListBean.DataBean team = mList.get(position);
        holder.name.setText(team.getName());
        // Null parts become empty, so province "A" with city null shows "A", and both null show an
        // empty line.
        holder.city.setText((team.getProvince() == null ? "" : team.getProvince()) + (team.getCity() == null ? "" : team.getCity()));
        if (team.getTeam_logo() != null) {
            Glide.with(mContext).load(team.getTeam_logo().getUrl()).into(holder.avatar);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the data arrives.
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        AvatarView avatar;
        TextView name;
        TextView city;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            city = (TextView) itemView.findViewById(R.id.city);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
