/*
 * Binds a list of match records to RecyclerView rows and reports row taps by position.
 * onCreateViewHolder inflates a row and sends its clicks to the adapter itself. onBindViewHolder
 * fills the row and stores the row's position as a string tag on the item view. onClick reads that
 * tag back and hands the view and parsed position to the listener set through
 * setOnItemClickListener. The list is the caller's own reference, and onDestroy empties and drops
 * it so getItemCount then reports zero.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.GamematchBean;

import java.util.List;

public class MatchListAdatper extends RecyclerView.Adapter<MatchListAdatper.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<GamematchBean.DataBean> mList;
    private List<MatchListAdatper.MyViewHolder> mListHolder;

    public MatchListAdatper(Context context, List<GamematchBean.DataBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    /**
     * Empties the caller's list and then drops the reference, after which getItemCount returns 0.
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

    /**
     * Null until setOnItemClickListener is called; onClick ignores taps until then.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MatchListAdatper.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.matchlist_item_layout, parent, false);
        // One adapter-wide listener serves every row, and the tag set in onBindViewHolder tells
        // the rows apart.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        // The tag must be the decimal String written in onBindViewHolder, e.g. "3" becomes
        // position 3; any other tag type or text makes the cast or parseInt throw.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onClick(v, Integer.parseInt((String) v.getTag()));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Set on every bind, so a recycled view carries the position of the row it currently
        // shows.
        holder.itemView.setTag("" + position);
        // Shows the first, second and third place rewards on one line, labelled champion,
        // runner-up and third place.
        holder.gift.setText("冠军:" + mList.get(position).getMatch_reward().getFirst() + "、亚军：" + mList.get(position).getMatch_reward().getSecond() + "、殿军:" + mList.get(position).getMatch_reward().getThird());
        holder.title.setText(mList.get(position).getName());
        holder.data.setText("报名日期:" + mList.get(position).getEnroll_start());
        // Enrolled count over capacity, e.g. 12 of 32 places taken shows "  12/32".
        holder.person.setText("  " + mList.get(position).getAlready_enroll_num() + "/" + mList.get(position).getMax_enroll_num());

        // Status codes: "2" is enrolling (blue icon), "-1" is ended (red), "1" is in progress
        // (blue) and "0" is before enrolment (red). Any other value matches no branch and leaves
        // the label and icon as they were. The status must be non-null, since equals is called on
        // it.
        if (mList.get(position).getStatus().equals("2")) {
            holder.type.setText("正在报名中");
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_typeblue));

        }
        if (mList.get(position).getStatus().equals("-1")) {
            holder.type.setText("已结束");
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_type_red));
        }
        if (mList.get(position).getStatus().equals("1")) {
            holder.type.setText("正在进行");
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_typeblue));
        }
        if (mList.get(position).getStatus().equals("0")) {
            holder.type.setText("报名前");
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_type_red));
        }
        // Only three exact game names set the icon and label, and the third is shown under a
        // localized name rather than its raw value; other names leave both views unchanged.
        if (mList.get(position).getGame_name().equals("英雄联盟")) {
            holder.gamenameico.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_lol_ico));
            holder.gamename.setText("英雄联盟");
        }

        if (mList.get(position).getGame_name().equals("王者荣耀")) {
            holder.gamenameico.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_wangzhe_ico));
            holder.gamename.setText("王者荣耀");
        }
        if (mList.get(position).getGame_name().equals("Dota2")) {
            holder.gamenameico.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_dota_ico));
            holder.gamename.setText("刀塔2");
        }

        // "1" is an individual match; every other value is shown as a team match.
        if (mList.get(position).getEnroll_type().equals("1")) {
            holder.match_type.setText("个人赛");
            holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_person_ico));


        } else {
            holder.match_type.setText("战队赛");
            holder.person_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.match_team_ico));

        }
        // "1" means online; anything else is shown as offline.
        if (mList.get(position).getMatch_type().equals("1")) {
            holder.match_mode.setText("线上赛");
        } else {
            holder.match_mode.setText("线下赛");
        }


    }


    @Override
    public int getItemCount() {
        // The null check covers the state after onDestroy.
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView title, data, person, type;
        ImageView imageView, person_type, gamenameico;
        TextView match_mode, match_type, gamename, gift;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            person_type = (ImageView) itemView.findViewById(R.id.person_type);
            gift = (TextView) itemView.findViewById(R.id.gift);
            match_mode = (TextView) itemView.findViewById(R.id.match_mode);
            match_type = (TextView) itemView.findViewById(R.id.match_type);
            gamename = (TextView) itemView.findViewById(R.id.gamename);
            gamenameico = (ImageView) itemView.findViewById(R.id.game_ico);
            title = (TextView) itemView.findViewById(R.id.title);
            data = (TextView) itemView.findViewById(R.id.data);
            person = (TextView) itemView.findViewById(R.id.person);
            type = (TextView) itemView.findViewById(R.id.sign_type);
            imageView = (ImageView) itemView.findViewById(R.id.imagetype);
        }
    }
}
