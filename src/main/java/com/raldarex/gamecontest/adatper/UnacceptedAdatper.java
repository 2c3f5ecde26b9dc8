/*
 * Binds challenge records to rows. Each row shows a status-based background, two avatars (team or
 * user, by the is_team flag), a start time and a price. The adapter itself is the click listener
 * for every row view. onBindViewHolder stores the position as a string tag, and onClick parses the
 * tag back and passes it to the registered OnItemClickListener. onDestroy clears the data and
 * detaches row listeners. After it, getItemCount reports zero.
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

public class UnacceptedAdatper extends RecyclerView.Adapter<UnacceptedAdatper.MyViewHolder>
        implements View.OnClickListener {
    private List<MychallengeBean.DataBean> mList;
    private Context mContext;
    private List<MyViewHolder> mListHolder;
    private OnItemClickListener mOnItemClickListener = null;

    public UnacceptedAdatper(Context context, List<MychallengeBean.DataBean> data) {
        this.mContext = context;
        this.mList = data;
    }

    /**
     * mList is the caller's own list, since the constructor stores the reference. clear()
     * therefore empties the caller's data too. The list is set to null afterwards, which
     * getItemCount treats as empty.
     */
    public void onDestroy() {
        mList.clear();
        mList = null;
        if (mListHolder != null) {
            for (int i = 0; i < mListHolder.size(); i++) {
                mListHolder.get(i).itemView.setOnClickListener(null);
            }
            mListHolder.clear();
            mListHolder = null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * create viewholder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mychallenge_item_layout, parent, false);
        // One adapter instance serves as the listener for every row; which row was tapped is
        // recovered from the view tag, not from the listener.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    /**
     * forward item clicks with the position stored in the view tag
     */
    @Override
    public void onClick(View itemView) {
        if (mOnItemClickListener != null) {
            // The tag was written as a string in onBindViewHolder. Example: position 4 is stored
            // as "4" and parsed back to 4. Nothing is sent when no listener is registered.
            mOnItemClickListener.onClick(itemView, Integer.parseInt((String) itemView.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The tag must stay a decimal string, because onClick casts it to String and parses it. It
        // also reflects the position at the last bind.
        holder.itemView.setTag(position + "");
        // Status 0 to 4 each pick a background drawable. Any other value sets none, so the row
        // keeps whatever background the view already had.
        if (mList.get(position).getStatus() == 0) {
            holder. arenaLayout.setBackgroundResource(R.drawable.btn_un_nor);
        }
        if (mList.get(position).getStatus() == 1) {
            holder. arenaLayout.setBackgroundResource(R.drawable.btn_challenge_yes);
        }
        if (mList.get(position).getStatus() == 2) {
            holder. arenaLayout.setBackgroundResource(R.drawable.btn_challenge_lose);
        }
        if (mList.get(position).getStatus() == 3) {
            holder. arenaLayout.setBackgroundResource(R.drawable.btn_challenge_dengdai);
        }
        if (mList.get(position).getStatus() == 4) {
            holder. arenaLayout.setBackgroundResource(R.drawable.btn_challenge_jujue);//拒绝
        }
        // is_team equal to 1 shows the two team avatars. Any other value shows the challenger and
        // challenged user avatars. The first avatar goes to the left view and the second to the
        // right view.
        if (mList.get(position).getIs_team() == 1){
            Glide.with(mContext).load(mList.get(position).getTeam_avatar()).into(holder.avatarView);//头像
            Glide.with(mContext).load(mList.get(position).getBe_team_avatar()).into(holder.avatarView1);//头像
        }
        else {
            Glide.with(mContext).load(mList.get(position).getUser_avatar()).into(holder.avatarView);//头像
            Glide.with(mContext).load(mList.get(position).getBe_challenged_user_avatar()).into(holder.avatarView1);//头像
        }



        holder. gametimeTextView.setText(mList.get(position).getStart_time());//游戏时间
        holder. gamecurrencyTextView.setText(mList.get(position).getPrice());//货币
    }



    @Override
    public int getItemCount() {
        // Null-safe because onDestroy sets mList to null.
        return (mList != null) ? mList.size() : 0;
    }



    /**
     * Looks up the row's child views once, when the row is inflated, and keeps them in fields so
     * binding avoids repeated findViewById calls.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView personnumberTextView;
        TextView personnumbersTextView;
        TextView gametimeTextView;
        TextView gamecurrencyTextView;
        TextView challengerTextView;
        TextView victoryTextView;
        RelativeLayout arenaLayout;
        View itemView;
        AvatarView avatarView;//头像
        AvatarView avatarView1;//头像
        public MyViewHolder(View view) {
            super(view);
            itemView = view;
            avatarView = (AvatarView) view.findViewById(R.id.personnumber);//挑战方头像
            avatarView1 = (AvatarView) view.findViewById(R.id.personnumbers);//被挑战方头像
            gametimeTextView = (TextView) view.findViewById(R.id.game_date);//时间
            gamecurrencyTextView = (TextView) view.findViewById(R.id.game_currency);//金额
            arenaLayout = (RelativeLayout) view.findViewById(R.id.arena_layout);
        }
    }

    /**
     * item click listener
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and the adapter position it was last bound to.
         */
        void onClick(View view, int position);
    }
}
