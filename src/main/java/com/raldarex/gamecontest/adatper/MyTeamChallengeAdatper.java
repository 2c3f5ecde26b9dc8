/*
 * Lists challenge entries from MychallengeBean.DataBean as RecyclerView cards with two avatars, a
 * start time, a price and a background picked by status. Every card's clicks reach the adapter's
 * onClick, which parses the position string stored as the card's tag during binding and hands it
 * to the listener. Its status to background mapping differs from the person adapter's: status 0
 * gets its own drawable. onDestroy clears the constructor's list and nulls it, so getItemCount
 * then reports zero.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.MychallengeBean;
import com.raldarex.gamecontest.ui.views.AvatarView;

import java.util.List;

public class MyTeamChallengeAdatper extends RecyclerView.Adapter<MyTeamChallengeAdatper.MyViewHolder> implements View.OnClickListener{

    private Context mContext;
    /**
     * Shared with the caller by reference; onDestroy's clear empties the caller's list too.
     */
    private List<MychallengeBean.DataBean> mList;
    private List<MyViewHolder> mListHolder;
    private OnItemClickListener mOnItemClickListener = null;

    public MyTeamChallengeAdatper(Context context, List<MychallengeBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Drops the list so getItemCount returns 0 and unhooks any cached holders from this adapter's
     * click handling.
     */
    public void onDestroy() {
        mList.clear();
        mList = null;
        if (mListHolder != null) {
            for(int i=0; i < mListHolder.size(); i++) {
                mListHolder.get(i).itemView.setOnClickListener(null);
            }
            mListHolder.clear();
            mListHolder = null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mychallenge_item_layout, parent, false);
        // One listener for every row; the row is told apart by its tag.
        view.setOnClickListener(this);

        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Position comes back from the tag string, e.g. "2" gives 2; nothing happens while no
            // listener is set.
            mOnItemClickListener.onClick(v, Integer.parseInt((String)v.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rewritten on every bind so a recycled view reports its current position.
        holder.itemView.setTag("" + position);
        // Status 0 uses btn_challenge_no, 1 yes, 2 lose, 3 dengdai, and both 4 and -1 jujue. Any
        // other status sets nothing, so a recycled card keeps its previous background.
        if(mList.get(position).getStatus()==0){holder.arenaLayout.setBackgroundResource(R.drawable.btn_challenge_no);}
        if(mList.get(position).getStatus()==1){holder.arenaLayout.setBackgroundResource(R.drawable.btn_challenge_yes);}
        if(mList.get(position).getStatus()==2){holder.arenaLayout.setBackgroundResource(R.drawable.btn_challenge_lose);}
        if(mList.get(position).getStatus()==3){holder.arenaLayout.setBackgroundResource(R.drawable.btn_challenge_dengdai);}
        if(mList.get(position).getStatus()==4){holder.arenaLayout.setBackgroundResource(R.drawable.btn_challenge_jujue);}
        if(mList.get(position).getStatus()==-1){holder.arenaLayout.setBackgroundResource(R.drawable.btn_challenge_jujue);}
        // is_team 1 shows the two team images; any other value shows the user avatar and the
        // challenged user's avatar.
        if(mList.get(position).getIs_team()==1)
        {
            Glide.with(mContext).load(mList.get(position).getTeam_avatar()).into(holder.avatarView);
            Glide.with(mContext).load(mList.get(position).getBe_team_avatar()).into(holder.avatarView1);
        }
        else
        {
            Glide.with(mContext).load(mList.get(position).getUser_avatar()).into(holder.avatarView);
            Glide.with(mContext).load(mList.get(position).getBe_challenged_user_avatar()).into(holder.avatarView1);
        }
        holder.gametimeTextView.setText(mList.get(position).getStart_time());
        holder.gamecurrencyTextView.setText(mList.get(position).getPrice());
    }

    @Override
    public int getItemCount() {
        // Null after onDestroy, reported as an empty list.
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        AvatarView avatarView,avatarView1;
        TextView gametimeTextView,gamecurrencyTextView,challengerTextView,personnumberTextView,personnumbersTextView,victoryTextView;
        RelativeLayout arenaLayout;
        /**
         * Finds the two avatars, date, currency text and background layout once per view.
         */
        public MyViewHolder(View itemView){
            super(itemView);

            this.itemView = itemView;

            avatarView = (AvatarView) itemView.findViewById(R.id.personnumber);
            avatarView1 = (AvatarView) itemView.findViewById(R.id.personnumbers);
            gametimeTextView = (TextView) itemView.findViewById(R.id.game_date);
            gamecurrencyTextView = (TextView) itemView.findViewById(R.id.game_currency);
            arenaLayout = (RelativeLayout) itemView.findViewById(R.id.arena_layout);

        }
    }

    /**
     * Receives the tapped row view and the position parsed from its tag.
     */
    public interface OnItemClickListener{
        void onClick(View view,int position);
    }
}
