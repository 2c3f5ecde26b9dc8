/*
 * Shows the game accounts of one arena picked by index from a whole arena list. The constructor
 * pulls that arena's account list once, and the RecyclerView then counts, inflates and binds rows
 * against that captured list.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.ArenaBean;

import java.util.List;

/**
 * The players of the arena at the given position of the arena list: one row per game account of
 * that arena, numbered from 1 ("参赛选手1").
 */
public class ArenaPersonPlayerAdatper extends RecyclerView.Adapter<ArenaPersonPlayerAdatper.MyViewHolder> {

    private Context mContext;
    private List<String> mList;

    public ArenaPersonPlayerAdatper(Context context, List<ArenaBean.DataBean> list, int position) {
        this.mContext = context;
        // The position must be a valid index into the list. A null list, or an arena whose account
        // list is null, leaves mList null, so getItemCount reports 0 rows.
        this.mList = list != null ? list.get(position).getGame_account() : null;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_arena_person_player, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Labels count from 1, so row 0 reads 参赛选手1 and row 2 reads 参赛选手3.
        holder.playerId.setText("参赛选手" + (position + 1));
        holder.playerName.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView playerId, playerName;

        public MyViewHolder(View itemView) {
            super(itemView);
            playerId = (TextView) itemView.findViewById(R.id.player_id);
            playerName = (TextView) itemView.findViewById(R.id.player_name);
        }
    }
}
