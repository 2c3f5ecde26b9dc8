/*
 * Shows arena entries in a RecyclerView, one card per MeCreateArenaBean.DataBean, and reports taps
 * to a listener. onCreateViewHolder inflates each card and routes its clicks through the adapter's
 * onClick, which reads back the position string that onBindViewHolder stored as the view's tag.
 * Binding fills text and images from the list, then starts a network request for the user's or
 * team's win and lose counts. The response callback writes the percentage only if the TextView
 * still carries that same request as its tag. onDestroy empties the list given to the constructor
 * and nulls it, after which getItemCount reports zero.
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
import com.raldarex.gamecontest.models.MeCreateArenaBean;
import com.raldarex.gamecontest.models.TeamDetailBean;
import com.raldarex.gamecontest.models.UserinfoIdBean;
import com.raldarex.gamecontest.ui.views.AvatarView;

import java.text.NumberFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeCreateArenaAdatper extends RecyclerView.Adapter<MeCreateArenaAdatper.MyViewHolder> implements View.OnClickListener{

    private Context mContext;
    /**
     * Kept by reference, not copied, so the caller's list and this adapter share every change,
     * including the clear in onDestroy.
     */
    private List<MeCreateArenaBean.DataBean> mList;
    private List<MyViewHolder> mListHolder;
    /**
     * Typed with GameAdatper's listener interface rather than the one nested below; while it is
     * null, taps are ignored.
     */
    private GameAdatper.OnItemClickListener mOnItemClickListener = null;

    public MeCreateArenaAdatper(Context context, List<MeCreateArenaBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Clears the caller's list, then drops the reference so getItemCount returns 0; any cached
     * holders lose their click listener so their views stop calling back into this adapter.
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

    public void setOnItemClickListener(GameAdatper.OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_arena_layout, parent, false);
        // Every row shares this adapter as its listener; which row was tapped is told by the tag
        // set at bind time, not by the view object.
        view.setOnClickListener(this);

        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position as a string: a row bound at position 3 carries "3", which
            // parses back to 3.
            mOnItemClickListener.onClick(v, Integer.parseInt((String)v.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Stored as a string because onClick casts the tag to String before parsing; it is
        // rewritten on each bind so a recycled view reports its new position.
        holder.itemView.setTag("" + position);
        holder.name.setText(mList.get(position).getUser_name());
        // The prize gets the currency suffix appended; the challenge cost below gets the same
        // suffix plus a leading yuan sign.
        holder.gift.setText(mList.get(position).getPrize() + "竞币");
        holder.data.setText(mList.get(position).getStart_time());
        holder.cost.setText("￥" + mList.get(position).getChallenge_need_money() + "竞币");
        holder.arena_mode.setText(mList.get(position).getModel() + "擂台");
        // Only game ids 6, 5 and 2 set the name and title; any other id leaves whatever text the
        // recycled view showed last.
        if(mList.get(position).getGame_id()==6)
        {
            holder.gamename.setText("DOTA2");
            holder.title.setText("DOTA2挑战赛");
        }
        if(mList.get(position).getGame_id()==5)
        {
            holder.gamename.setText("王者荣耀");
            holder.title.setText("王者荣耀挑战赛");
        }
        if(mList.get(position).getGame_id()==2)
        {
            holder.gamename.setText("英雄联盟");
            holder.title.setText("英雄联盟挑战赛");
        }


        // Type picks the badge: 0 hides it, 1 shows the red badge, 2 the blue one. Within each
        // type, is_team 0 shows the user's avatar and personal record, and any other value shows
        // the team logo and team record. A type outside 0 to 2 updates none of these views.
        if(mList.get(position).getType()==0)
        {
            holder.type.setVisibility(View.GONE);
            if(mList.get(position).getIs_team()==0)
            {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_person_ico));
                holder.person.setText("个人擂台");
                Glide.with(mContext).load(mList.get(position).getUser_avatar()).into(holder.avatarView);
                // The win rate is filled in asynchronously. If the holder is rebound before the
                // response arrives, the late result is dropped, since the tag no longer matches.
                initPersonData(mList.get(position).getUser_id(), holder.winrate);
            }
            else
            {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_team_ico));
                holder.person.setText("战队擂台");
                Glide.with(mContext).load(mList.get(position).getTeam_logo()).into(holder.avatarView);
                initTeamData(mList.get(position).getTeam_id(), holder.winrate);
            }
        }
        // Same person or team split as type 0; only the badge text and background differ.
        if(mList.get(position).getType()==1)
        {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText("官");
            holder.type.setBackgroundResource(R.drawable.type_red_ico);
            if(mList.get(position).getIs_team()==0)
            {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_person_ico));
                holder.person.setText("个人擂台");
                Glide.with(mContext).load(mList.get(position).getUser_avatar()).into(holder.avatarView);
                initPersonData(mList.get(position).getUser_id(), holder.winrate);
            }
            else {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_team_ico));
                holder.person.setText("战队擂台");
                Glide.with(mContext).load(mList.get(position).getTeam_logo()).into(holder.avatarView);
                initTeamData(mList.get(position).getTeam_id(), holder.winrate);
            }
        }
        if(mList.get(position).getType()==2)
        {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText("企");
            holder.type.setBackgroundResource(R.drawable.type_blue_ico);
            if(mList.get(position).getIs_team()==0)
            {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_person_ico));
                holder.person.setText("个人擂台");
                Glide.with(mContext).load(mList.get(position).getUser_avatar()).into(holder.avatarView);
                initPersonData(mList.get(position).getUser_id(), holder.winrate);
            }
            else {
                holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_team_ico));
                holder.person.setText("战队擂台");
                Glide.with(mContext).load(mList.get(position).getTeam_logo()).into(holder.avatarView);
                initTeamData(mList.get(position).getTeam_id(), holder.winrate);
            }
        }

    }

    /**
     * Fetches the team detail and writes its win rate into the given TextView. The call is placed
     * in the view's tag before it is enqueued, so the callback can tell whether the row has since
     * been rebound and started a newer request.
     */
    private void initTeamData(final int team_id, final TextView winrate) {

        Call<TeamDetailBean> call = ApiManager.getInstance().prepare(MsgService.class).getTeamDetail(team_id);
        winrate.setTag(call);
        call.enqueue(new Callback<TeamDetailBean>() {
            @Override
            public void onResponse(Call<TeamDetailBean> call, Response<TeamDetailBean> response) {
                // All three checks must pass; a stale tag, an empty body or a code other than 200
                // leaves the text as it was.
                if(winrate.getTag() == call && response.body() != null && response.body().getCode()==200)
                {
                    int count = response.body().getData().getWin() + response.body().getData().getLose();
                    // With no games played the ratio would divide by zero, so 0% is shown
                    // directly.
                    if(count == 0)
                    {
                        winrate.setText("0%胜率");
                    }
                    else
                    {
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        // The float cast keeps the fraction: win 2 and lose 1 give 2f / 3 * 100 =
                        // 66.666..., formatted with at most two decimals as "66.67"; integer
                        // division would give 0. getInstance uses the default locale, so the
                        // decimal separator can vary.
                        String result = numberFormat.format((float) response.body().getData().getWin() / count * 100);
                        winrate.setText(result+"%胜率");
                    }

                }
            }

            @Override
            public void onFailure(Call<TeamDetailBean> call, Throwable t) {
                // A failed request is only printed; the TextView keeps its earlier text.
                System.out.println("请求失败");
                System.out.println(t.getMessage());
            }
        });

    }

    /**
     * Same flow as initTeamData, but looks the user up by id and reads win and lose from the user
     * info response.
     */
    private void initPersonData(int user_id, final TextView winrate) {


        Call<UserinfoIdBean> call = ApiManager.getInstance().prepare(MsgService.class).getUserinfotoid(user_id);
        winrate.setTag(call);
        call.enqueue(new Callback<UserinfoIdBean>() {
            @Override
            public void onResponse(Call<UserinfoIdBean> call, Response<UserinfoIdBean> response) {
                if(winrate.getTag() == call && response.body() != null && response.body().getCode()==200)
                {
                    int count = response.body().getData().getWin() + response.body().getData().getLose();
                    if(count == 0)
                    {
                        winrate.setText("0%胜率");
                    }
                    else
                    {
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        String result = numberFormat.format((float) response.body().getData().getWin() / count * 100);
                        winrate.setText(result+"%胜率");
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
        // mList is null after onDestroy, so the RecyclerView sees an empty list instead of
        // failing.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Looks each child view up once at creation so binding does not search the layout again;
     * itemView here holds the same view as the base class field.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        AvatarView avatarView;
        TextView cost,arena_mode, title, person, gift, winrate, type, name, data, gamename;
        ImageView person_type;

        public MyViewHolder(View itemView){
            super(itemView);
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
     * Receives the tapped row view and the position parsed from its tag.
     */
    public interface OnItemClickListener{
        void onClick(View view,int position);
    }

}
