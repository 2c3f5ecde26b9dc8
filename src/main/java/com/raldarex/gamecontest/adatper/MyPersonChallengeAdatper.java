/*
 * Lists challenge entries from MychallengeBean.DataBean in RecyclerView cards, each with two
 * avatars, a start time, a price and a background picked by status. Taps on any card go through
 * the adapter's onClick, which turns the position string stored as the card's tag at bind time
 * back into an index for the registered listener. onDestroy clears the list given to the
 * constructor and nulls it, after which getItemCount reports zero.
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

public class MyPersonChallengeAdatper extends RecyclerView.Adapter<MyPersonChallengeAdatper.MyViewHolder> implements View.OnClickListener{

    private Context mContext;
    /**
     * Kept by reference, so the caller's list and this adapter see the same contents, including
     * the clear in onDestroy.
     */
    private List<MychallengeBean.DataBean> mList;
    private List<MyTeamChallengeAdatper.MyViewHolder> mListHolder;
    private MyPersonChallengeAdatper.OnItemClickListener mOnItemClickListener = null;

    public MyPersonChallengeAdatper(Context context, List<MychallengeBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Empties the shared list and drops it so getItemCount returns 0; cached holders, if any, lose
     * their click listener.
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

    public void setOnItemClickListener(MyPersonChallengeAdatper.OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyPersonChallengeAdatper.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same card layout the other challenge adapters inflate.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mychallenge_item_layout, parent, false);
        // One listener for every row; the row is identified by its tag, not by the view.
        view.setOnClickListener(this);

        return new MyPersonChallengeAdatper.MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag holds the position as a string, e.g. "5" parses to 5; with no listener set,
            // taps do nothing.
            mOnItemClickListener.onClick(v, Integer.parseInt((String)v.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(MyPersonChallengeAdatper.MyViewHolder holder, int position) {
        // Rewritten on every bind so a recycled view reports its current position.
        holder.itemView.setTag("" + position);


        // Statuses 0 to 3 each pick a background, refused (4) and cancelled (-1) the refused one.
        // Any other status leaves the background from the view's previous binding.
        if(mList.get(position).getStatus()==1){holder.arenaLayout.setBackgroundResource(R.drawable.btn_challenge_yes);}
        if(mList.get(position).getStatus()==2){holder.arenaLayout.setBackgroundResource(R.drawable.btn_challenge_lose);}
        if(mList.get(position).getStatus()==3){holder.arenaLayout.setBackgroundResource(R.drawable.btn_dengdaikaishi);}
        if(mList.get(position).getStatus()==0){holder.arenaLayout.setBackgroundResource(R.drawable.btn_challenge_dengdai);}
        if(mList.get(position).getStatus()==4){holder.arenaLayout.setBackgroundResource(R.drawable.btn_challenge_jujue);}
        if(mList.get(position).getStatus()==-1){holder.arenaLayout.setBackgroundResource(R.drawable.btn_challenge_jujue);}

        // is_team 1 loads the two team images; any other value loads the user avatar into
        // avatarView and the challenged user's avatar into avatarView1.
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
        // mList is null after onDestroy, which this guard turns into an empty list.
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        AvatarView avatarView,avatarView1;
        TextView gametimeTextView,gamecurrencyTextView,challengerTextView,personnumberTextView,personnumbersTextView,victoryTextView;
        RelativeLayout arenaLayout;
        /**
         * Looks the avatars, date, currency text and background layout up once, so binding only
         * sets their contents.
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
