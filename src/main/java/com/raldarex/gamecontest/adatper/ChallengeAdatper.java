/*
 * Turns each ChallengeBean.DataBean into one item_challenge row, reading six of its fields into
 * six TextViews. statusText maps the status code string to a label before it is shown. The list
 * passed in is the one the RecyclerView counts and indexes, with null counting as empty.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.ChallengeBean;

import java.util.List;

/**
 * The challenges made on one arena (its challengers): name, phone, start time, coins, status and
 * when the result came in.
 */
public class ChallengeAdatper extends RecyclerView.Adapter<ChallengeAdatper.MyViewHolder> {

    private Context mContext;
    private List<ChallengeBean.DataBean> mList;

    public ChallengeAdatper(Context context, List<ChallengeBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_challenge, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ChallengeBean.DataBean bean = mList.get(position);
        holder.name.setText(bean.getChallenge_name());
        holder.phone.setText(bean.getChallenge_phone());
        holder.time.setText(bean.getMatch_start_at());
        // The coin count gets the 竞币 suffix, so a money of 50 shows as 50竞币.
        holder.money.setText(bean.getMoney() + "竞币");
        holder.status.setText(statusText(bean.getStatus()));
        holder.result.setText(bean.getWin_lose_at());
    }

    /**
     * Challenge status codes, read as on the challenge detail screens; an unknown code is shown as
     * it came.
     */
    private String statusText(String status) {
        // Each code is compared with the literal first, so a null status fails every test and is
        // returned as null, which setText shows as empty text.
        if ("0".equals(status)) return "等待接受";
        if ("1".equals(status)) return "获胜";
        if ("2".equals(status)) return "失败";
        if ("3".equals(status)) return "已接受";
        if ("4".equals(status)) return "已拒绝";
        if ("5".equals(status)) return "等待开始";
        // Each test is an exact string match, so the order of the checks does not change the
        // result.
        if ("-1".equals(status)) return "取消";
        // Any other code, for example "7", reaches the screen as the raw string 7.
        return status;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Each holder looks up its six views once when it is created, so binds only set text.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, phone, time, money, status, result;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.challenge_name);
            phone = (TextView) itemView.findViewById(R.id.challenge_phone);
            time = (TextView) itemView.findViewById(R.id.match_start_at);
            money = (TextView) itemView.findViewById(R.id.money);
            status = (TextView) itemView.findViewById(R.id.challenge_status);
            result = (TextView) itemView.findViewById(R.id.win_lose_at);
        }
    }
}
