/*
 * Fills item_match_person_info rows from a team's player entries, one row per TeamPlayInfoBean
 * with its real name and game id as text. The RecyclerView counts and indexes the constructor's
 * list directly, treating null as empty.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.EnrollInfoBean;

import java.util.List;

/**
 * The players of a team signed up for a match: each one's real name and game id.
 */
public class MatchPersonInfoAdatper extends RecyclerView.Adapter<MatchPersonInfoAdatper.MyViewHolder> {

    private Context mContext;
    private List<EnrollInfoBean.DataBean.TeamPlayInfoBean> mList;

    public MatchPersonInfoAdatper(Context context, List<EnrollInfoBean.DataBean.TeamPlayInfoBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_match_person_info, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Both fields are read from the bean at the same position; a null value passed to setText
        // shows as empty text.
        holder.realName.setText(mList.get(position).getReal_name());
        holder.gameId.setText(mList.get(position).getGame_id());
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once per created row, so binds only set text.
         */
        TextView realName, gameId;

        public MyViewHolder(View itemView) {
            super(itemView);
            realName = (TextView) itemView.findViewById(R.id.real_name);
            gameId = (TextView) itemView.findViewById(R.id.game_id);
        }
    }
}
