/*
 * Binds a list of arena challenge entries to RecyclerView rows, showing host name, prize, start
 * time, entry cost, mode, game and an official or enterprise badge. Each bind loads the host's
 * avatar or team logo with Glide and fires a Retrofit request for that user's or team's win and
 * loss counts. When the request returns, a percentage is written into the row's win-rate view. Row
 * clicks all go through the adapter itself, which reads the position back from the row's tag and
 * forwards it to the registered listener. onDestroy releases the list, after which the adapter
 * reports zero items.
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
import com.raldarex.gamecontest.models.ArenaBean;
import com.raldarex.gamecontest.models.TeamDetailBean;
import com.raldarex.gamecontest.models.UserinfoIdBean;
import com.raldarex.gamecontest.ui.views.AvatarView;

import java.text.NumberFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArenaAdatper extends RecyclerView.Adapter<ArenaAdatper.MyViewHolder> implements View.OnClickListener {


    /**
     * Set by setOnItemClickListener; while null, row clicks do nothing.
     */
    private GameAdatper.OnItemClickListener mOnItemClickListener = null;
    private List<MyViewHolder> mListHolder;
    /**
     * Holds the caller's list by reference, not a copy, so onDestroy's clear() empties the
     * caller's list as well.
     */
    private List<ArenaBean.DataBean> mList;
    private Context mContext;

    public ArenaAdatper(Context context, List<ArenaBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Clears the shared list in place, then drops the reference; getItemCount falls back to 0
     * afterwards.
     */
    public void onDestroy() {
        mList.clear();
        mList = null;
        // mListHolder is never filled in this class, so this branch only runs if something
        // else assigns it.
        if (mListHolder != null) {
            for (int i = 0; i < mListHolder.size(); i++) {
                mListHolder.get(i).itemView.setOnClickListener(null);
            }
            mListHolder.clear();
        }
        mListHolder = null;
    }

    public void setOnItemClickListener(GameAdatper.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_arena_layout, parent, false);
        // One listener, the adapter itself, serves every row; which row was hit is recovered from
        // the view's tag in onClick.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position string written by the last bind, e.g. "4" parses back to 4.
            mOnItemClickListener.onClick(v, Integer.parseInt((String) v.getTag()));
        }

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Stored as a String because onClick casts the tag to String before parsing it.
        holder.itemView.setTag("" + position);
        holder.name.setText(mList.get(position).getUser_name());
        holder.gift.setText((mList.get(position).getPrize()) + "竞币");
        holder.data.setText(mList.get(position).getStart_time());
        holder.cost.setText("￥" + mList.get(position).getChallenge_need_money() + "竞币");
        holder.arena_mode.setText(mList.get(position).getModel() + "擂台");
        // Game ids 6, 5 and 2 each pick the game label and the challenge title shown in the row.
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


        // Type 0 hides the badge, while types 1 and 2 show it with different text and background.
        // Within each type, is_team 0 means a personal arena showing the user's avatar and record.
        // Any other value means a team arena using the team logo and team record.
        if (mList.get(position).getType() == 0) {
            holder.type.setVisibility(View.GONE);
            if (mList.get(position).getIs_team() == 0) {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_person_ico));
                holder.person.setText("个人擂台");
                Glide.with(mContext).load(mList.get(position).getUser_avatar()).into(holder.avatarView);
                // Starts a network request per bind; the callback writes into this TextView only
                // if its tag still holds that request, not once the holder shows another row.
                initPersonData(mList.get(position).getUser_id(), holder.winrate);
            } else {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_team_ico));
                holder.person.setText("战队擂台");
                Glide.with(mContext).load(mList.get(position).getTeam_logo()).into(holder.avatarView);
                initTeamData(mList.get(position).getTeam_id(), holder.winrate);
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
                initPersonData(mList.get(position).getUser_id(), holder.winrate);
            } else {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_team_ico));
                holder.person.setText("战队擂台");
                Glide.with(mContext).load(mList.get(position).getTeam_logo()).into(holder.avatarView);
                initTeamData(mList.get(position).getTeam_id(), holder.winrate);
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
                initPersonData(mList.get(position).getUser_id(), holder.winrate);
            } else {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_team_ico));
                holder.person.setText("战队擂台");
                Glide.with(mContext).load(mList.get(position).getTeam_logo()).into(holder.avatarView);
                initTeamData(mList.get(position).getTeam_id(), holder.winrate);
            }
        }

    }

    /**
     * Fetches the team's details by id and fills winrate with wins / (wins + losses) as a
     * percentage.
     */
    private void initTeamData(int team_id, final TextView winrate) {
        Call<TeamDetailBean> call = ApiManager.getInstance().prepare(MsgService.class).getTeamDetail(team_id);
        // Tagging before enqueue lets the callback compare identities. A later bind of this row
        // retags the view with its own call, so this call's response is then dropped.
        winrate.setTag(call);
        call.enqueue(new Callback<TeamDetailBean>() {
            @Override
            public void onResponse(Call<TeamDetailBean> call, Response<TeamDetailBean> response) {
                // An HTTP error status goes to onFailure, so body() is set here.
                if (winrate.getTag() == call && response.body().getCode() == 200) {
                    // count is the total games played; zero games shows 0% rather than dividing by
                    // zero.
                    int count = response.body().getData().getWin() + response.body().getData().getLose();
                    if (count == 0)
                        winrate.setText("0%胜率");
                    else {
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        // The float cast avoids integer division. With win 1 and lose 2, 1f/3*100
                        // = 33.333…, formatted as "33.33" because at most two fraction digits are
                        // kept; win 3 and lose 1 gives "75". NumberFormat.getInstance follows the
                        // default locale for separators.
                        String result = numberFormat.format((float) response.body().getData().getWin() / count * 100);
                        winrate.setText(result + "%胜率");
                    }

                }
            }

            @Override
            public void onFailure(Call<TeamDetailBean> call, Throwable throwable) {
                // Failures are only printed; the win-rate view keeps whatever text it already had.
                System.out.println("请求失败");
                System.out.println(throwable.getMessage());
            }
        });

    }

    /**
     * Same flow as initTeamData, but for a single user's record fetched by user id.
     */
    private void initPersonData(int user_id, final TextView winrate) {
        Call<UserinfoIdBean> call = ApiManager.getInstance().prepare(MsgService.class).getUserinfotoid(user_id);
        winrate.setTag(call);
        call.enqueue(new Callback<UserinfoIdBean>() {
            @Override
            public void onResponse(Call<UserinfoIdBean> call, Response<UserinfoIdBean> response) {
                if (winrate.getTag() == call && response.body().getCode() == 200) {

                    int count = response.body().getData().getWin() + response.body().getData().getLose();
                    if (count == 0)
                        winrate.setText("0%胜率");
                    else {
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        String result = numberFormat.format((float) response.body().getData().getWin() / count * 100);
                        winrate.setText(result + "%胜率");
                    }

                }
            }

            @Override
            public void onFailure(Call<UserinfoIdBean> call, Throwable throwable) {
                System.out.println("请求失败");
                System.out.println(throwable.getMessage());
            }
        });

    }

    @Override
    public int getItemCount() {
        // The null check covers calls made after onDestroy has dropped the list.
        return mList != null ? mList.size() : 0;
    }


    /**
     * Caches each row's child views once at inflation so binds avoid repeated findViewById.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView winrate;
        TextView arena_mode;
        TextView title;
        ImageView person_type;
        TextView cost;
        TextView gamename;
        AvatarView avatarView;
        TextView name;
        TextView type;
        TextView gift;
        TextView data;
        TextView person;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Same view the superclass already keeps in its own itemView field; this field shadows
            // it.
            this.itemView = itemView;
            winrate = (TextView) itemView.findViewById(R.id.winrate);
            avatarView = (AvatarView) itemView.findViewById(R.id.avatars);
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

    /**
     * Click callback shape: the clicked row view and its position.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

}
