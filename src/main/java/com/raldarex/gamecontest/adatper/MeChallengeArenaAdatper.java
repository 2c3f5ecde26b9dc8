/*
 * Shows challenge-arena entries in a RecyclerView and, for each row, fetches the owner's win
 * record over the network to display a win rate. onBindViewHolder fills the fixed fields from the
 * list item, then calls initPersonData or initTeamData depending on whether the entry is
 * individual or team. Each of these enqueues a Retrofit call and tags the row's win-rate TextView
 * with that call. When the reply arrives, the formatted rate is written only if the tag still
 * matches. Row taps work by position: the item view's tag holds the position, which onClick parses
 * and passes to the listener.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.models.ChallengeArenaBean;
import com.raldarex.gamecontest.models.TeamDetailBean;
import com.raldarex.gamecontest.models.UserinfoIdBean;
import com.raldarex.gamecontest.ui.views.AvatarView;

import java.text.NumberFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeChallengeArenaAdatper extends RecyclerView.Adapter<MeChallengeArenaAdatper.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<ChallengeArenaBean.DataBean> mList;
    private List<MeChallengeArenaAdatper.MyViewHolder> mListHolder;

    public MeChallengeArenaAdatper(Context context, List<ChallengeArenaBean.DataBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    /**
     * Empties the caller's list and drops it, so getItemCount falls to 0.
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

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MeChallengeArenaAdatper.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_arena_layout, parent, false);
        // A single adapter-wide listener serves all rows; the position tag identifies which row
        // was tapped.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Expects the decimal String tag set in onBindViewHolder, e.g. "4" gives position 4;
            // any other tag makes the cast or parseInt throw.
            mOnItemClickListener.onClick(v, Integer.parseInt((String) v.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position lives on the item view's tag, while the win-rate view's tag holds the
        // pending call, so the two uses never overwrite each other.
        holder.itemView.setTag("" + position);
        holder.name.setText(mList.get(position).getUser_name());
        holder.gift.setText(mList.get(position).getPrize()+"竞币");
        holder.data.setText(mList.get(position).getStart_time());
        // The cost field is hidden on every row.
        holder.cost.setVisibility(View.GONE);
        holder.arena_mode.setText(mList.get(position).getModel()+"擂台");
        // Game ids 6, 5 and 2 each set a game label and a matching challenge title; any other id
        // leaves both as a previous bind set them.
        if (mList.get(position).getGame_id() == 6) {
            holder.gamename.setText("DOTA2");
            holder.title.setText("DOTA2挑战赛");
        }
        if (mList.get(position).getGame_id() == 5) {
            holder.gamename.setText("王者荣耀");
            holder.title.setText("王者荣耀挑战赛");
        }
        if (mList.get(position).getGame_id() == 2) {
            holder.gamename.setText("英雄联盟");
            holder.title.setText("英雄联盟挑战赛");
        }
        // Type 0 hides the badge, 1 shows a red badge with one label and 2 shows a blue badge with
        // another. All three then choose the individual or team branch by is_team, where 0 means
        // individual and anything else means team. A type outside 0 to 2 runs none of this, so
        // neither the avatar nor the win-rate request is updated.
        if (mList.get(position).getType() == 0) {
            holder.type.setVisibility(View.GONE);
            if (mList.get(position).getIs_team() == 0) {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_person_ico));
                holder.person.setText("个人擂台");
                // Glide loads the avatar image asynchronously into the AvatarView.
                Glide.with(mContext).load(mList.get(position).getUser_avatar()).into(holder.avatarView);
                // Starts the win-rate request for this row; the text is filled in later from the
                // network reply.
                initPersonData(mList.get(position).getUser_id(),holder.winrate);
            } else {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_team_ico));
                holder.person.setText("战队擂台");
                Glide.with(mContext).load(mList.get(position).getTeam_logo()).into(holder.avatarView);
                initTeamData(mList.get(position).getTeam_id(),holder.winrate);
            }
        }
        if (mList.get(position).getType() == 1) {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText("官");
            holder.type.setBackgroundResource(R.drawable.type_red_ico);
            if (mList.get(position).getIs_team() == 0) {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_person_ico));
                holder.person.setText("个人擂台");
                Glide.with(mContext).load(mList.get(position).getUser_avatar()).into(holder.avatarView);
                initPersonData(mList.get(position).getUser_id(),holder.winrate);
            } else {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_team_ico));
                holder.person.setText("战队擂台");
                Glide.with(mContext).load(mList.get(position).getTeam_logo()).into(holder.avatarView);
                initTeamData(mList.get(position).getTeam_id(),holder.winrate);
            }
        }
        if (mList.get(position).getType() == 2) {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText("企");
            holder.type.setBackgroundResource(R.drawable.type_blue_ico);
            if (mList.get(position).getIs_team() == 0) {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_person_ico));
                holder.person.setText("个人擂台");
                Glide.with(mContext).load(mList.get(position).getUser_avatar()).into(holder.avatarView);
                initPersonData(mList.get(position).getUser_id(),holder.winrate);
            } else {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_team_ico));
                holder.person.setText("战队擂台");
                Glide.with(mContext).load(mList.get(position).getTeam_logo()).into(holder.avatarView);
                initTeamData(mList.get(position).getTeam_id(),holder.winrate);
            }
        }
    }

    /**
     * Fetches a team's win and loss counts and writes its win rate into winrate. The TextView is
     * tagged with the call before enqueuing. A recycled row rebound to another entry is retagged
     * with a newer call, so this older reply is then discarded.
     */
    private void initTeamData(int team_id, TextView winrate) {
        Call<TeamDetailBean> call = ApiManager.getInstance().prepare(MsgService.class).getTeamDetail(team_id);
        winrate.setTag(call);
        call.enqueue(new Callback<TeamDetailBean>() {
            @Override
            public void onResponse(Call<TeamDetailBean> call, Response<TeamDetailBean> response) {
                // Retrofit delivers enqueue callbacks on the Android main thread, so the TextView
                // is updated directly. A reply is used only when it is still the latest call for
                // this view, has a body and carries code 200.
                if (winrate.getTag() == call && response.body() != null && response.body().getCode() == 200) {
                    int count = response.body().getData().getWin() + response.body().getData().getLose();
                    // With no games played the rate is shown as 0% instead of dividing by zero,
                    // which as a float would give NaN.
                    if (count == 0) {
                        winrate.setText("0%胜率");
                    } else {
                        // The rate is win / (win + lose) * 100 with at most two decimals,
                        // formatted in the default locale. For example, 1 win and 2 losses gives
                        // 33.333… shown as "33.33%胜率", and 3 wins with 1 loss gives "75%胜率".
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        String result = numberFormat.format((float) response.body().getData().getWin() / count * 100);
                        winrate.setText(result + "%胜率");
                    }
                }
            }

            @Override
            public void onFailure(Call<TeamDetailBean> call, Throwable t) {
                System.out.println("请求失败");
                System.out.println(t.getMessage());
            }
        });
    }
    /**
     * Same flow and stale-reply check as initTeamData, but for a single user's record looked up by
     * user id.
     */
    private void initPersonData(int user_id, TextView winrate) {
        Call<UserinfoIdBean> call = ApiManager.getInstance().prepare(MsgService.class).getUserinfotoid(user_id);
        winrate.setTag(call);
        call.enqueue(new Callback<UserinfoIdBean>() {
            @Override
            public void onResponse(Call<UserinfoIdBean> call, Response<UserinfoIdBean> response) {
                if (winrate.getTag() == call && response.body() != null && response.body().getCode() == 200) {
                    int count = response.body().getData().getWin() + response.body().getData().getLose();
                    if (count == 0) {
                        winrate.setText("0%胜率");
                    } else {
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        String result = numberFormat.format((float) response.body().getData().getWin() / count * 100);
                        winrate.setText(result + "%胜率");
                    }
                }
            }

            @Override
            public void onFailure(Call<UserinfoIdBean> call, Throwable t) {
                System.out.println("请求失败");
                System.out.println(t.getMessage());
            }
        });
    }
    @Override
    public int getItemCount() {
        // The null check covers the state after onDestroy.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Looks up each child view by id once, when the holder is created, so onBindViewHolder only
     * sets values on cached references.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView person_type;
        TextView name, person, type, data, title, cost, gamename, gift, arena_mode,winrate;
        AvatarView avatarView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            winrate = (TextView)itemView.findViewById(R.id.winrate);
            avatarView = (AvatarView)itemView.findViewById(R.id.avatars);

            arena_mode = (TextView) itemView.findViewById(R.id.arena_mode);
            title = (TextView) itemView.findViewById(R.id.title);
            cost = (TextView) itemView.findViewById(R.id.cost);
            person_type = (ImageView) itemView.findViewById(R.id.person_type);
            gamename = (TextView) itemView.findViewById(R.id.gamename);
            type = (TextView) itemView.findViewById(R.id.type);
            name = (TextView) itemView.findViewById(R.id.name);
            gift = (TextView) itemView.findViewById(R.id.gift);
            data = (TextView) itemView.findViewById(R.id.data);
            person = (TextView) itemView.findViewById(R.id.person);
        }
    }
}
