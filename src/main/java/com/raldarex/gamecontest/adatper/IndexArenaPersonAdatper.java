/*
 * Lists the plain account names of an arena, each row filled from item_index_arena_person and
 * labelled by its 1-based position. The list given to the constructor is counted and indexed
 * directly, with null meaning no rows.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldarex.gamecontest.R;

import java.util.List;

/**
 * The players of an arena opened by id (arena detail): one row per game account, numbered from 1
 * ("参赛选手1").
 */
public class IndexArenaPersonAdatper extends RecyclerView.Adapter<IndexArenaPersonAdatper.MyViewHolder> {

    private Context mContext;
    private List<String> mList;

    public IndexArenaPersonAdatper(Context context, List<String> list) {
        this.mContext = context;
        // The caller's list is kept by reference, so any change to its size must be followed by
        // notifying the adapter.
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_index_arena_person, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position + 1 turns the 0-based index into the shown number, so the first row reads
        // 参赛选手1.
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
