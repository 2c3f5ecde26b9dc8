/*
 * Binds rank entries to rows in list order, so the rank shown is the zero-based position plus one
 * and the server's order is the ranking. Like the other list adapters here, it registers itself as
 * every row's click listener, stores the position as the row tag on bind and hands it to the
 * optional OnItemClickListener on tap.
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
import com.raldarex.gamecontest.models.TeamRanklistBean;

import java.util.List;

/**
 * 战队排行榜列表：名次、队标、战队名、游戏、胜负场数。
 */
public class TeamRankListAdatper extends RecyclerView.Adapter<TeamRankListAdatper.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<TeamRanklistBean.DataBean.RankListBean> mList;
    private OnItemClickListener mOnItemClickListener = null;

    public TeamRankListAdatper(Context context, List<TeamRanklistBean.DataBean.RankListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.teamranklist_item_layout, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is an Integer; casting the Object to int unboxes it.
            mOnItemClickListener.onClick(v, (int) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TeamRanklistBean.DataBean.RankListBean item = mList.get(position);
        holder.itemView.setTag(position);
        // Position 0 shows "1" and position 9 shows "10"; the empty string makes this a String,
        // because setText(int) would look up a string resource instead.
        holder.rankView.setText("" + (position + 1));
        if (item.getTeam_logo() != null) {
            Glide.with(mContext).load(item.getTeam_logo().getUrl()).into(holder.logoView);
        }
        holder.nameView.setText(item.getTeam_name());
        holder.gameView.setText(item.getGame_name());
        // A team with 3 wins shows "胜 3", and one with 1 loss shows "负 1".
        holder.winView.setText("胜 " + item.getWin());
        holder.loseView.setText("负 " + item.getLose());
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView rankView, nameView, gameView, winView, loseView;

        public MyViewHolder(View itemView) {
            super(itemView);
            rankView = (TextView) itemView.findViewById(R.id.rank_num);
            logoView = (ImageView) itemView.findViewById(R.id.rank_avatar);
            nameView = (TextView) itemView.findViewById(R.id.rank_name);
            gameView = (TextView) itemView.findViewById(R.id.rank_game);
            winView = (TextView) itemView.findViewById(R.id.rank_win);
            loseView = (TextView) itemView.findViewById(R.id.rank_lose);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
