/*
 * Binds ArenaPlayerBean entries straight into rows. Each bind reads the entry's id and name fields
 * into the two TextViews of item_arena_player, and the row count follows the list passed to the
 * constructor.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.ArenaPlayerBean;

import java.util.List;

/**
 * The players of an arena or challenge on its detail screens: one row per game account, its label
 * ("参赛选手1", ...) beside the account name.
 */
public class ArenaPlayerAdatper extends RecyclerView.Adapter<ArenaPlayerAdatper.MyViewHolder> {

    private Context mContext;
    private List<ArenaPlayerBean> mList;

    public ArenaPlayerAdatper(Context context, List<ArenaPlayerBean> list) {
        this.mContext = context;
        // The list is held by reference, not copied, so later changes to it show only after the
        // owner notifies the adapter. A null list means no rows.
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_arena_player, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Unlike the arena-person adapters, the label comes from the bean's id field rather than
        // from the row position.
        holder.playerId.setText(mList.get(position).id);
        holder.playerName.setText(mList.get(position).name);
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
