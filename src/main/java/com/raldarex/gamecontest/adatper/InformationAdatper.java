/*
 * Binds news items into information_item_layout rows: Glide loads the avatar, then the title,
 * publisher name and creation time are set as text. Clicks go through GameAdatper's
 * OnItemClickListener type. The adapter is the click listener of every row, and the position rides
 * on the row view as its tag.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.InformationBean;

import java.util.List;

/**
 * 赛事资讯列表：首页的资讯条目（发布者头像、标题、发布者、时间），点击交给 GameAdatper 的监听。
 */
public class InformationAdatper extends RecyclerView.Adapter<InformationAdatper.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<InformationBean.DataBean> mList;
    /**
     * Stays null until setOnItemClickListener is called; onClick checks it, so taps with no
     * listener do nothing.
     */
    private GameAdatper.OnItemClickListener mOnItemClickListener = null;

    public InformationAdatper(Context context, List<InformationBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(GameAdatper.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.information_item_layout, parent, false);
        // Set once per created view; the shared onClick tells rows apart only by their tags.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the boxed Integer set in onBindViewHolder and is unboxed by this cast.
            // Both places must keep using an Integer, not the String tag GameAdatper stores.
            mOnItemClickListener.onClick(v, (int) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        InformationBean.DataBean item = mList.get(position);
        // The tag is set on every bind because a recycled row view may arrive holding an earlier
        // position.
        holder.itemView.setTag(position);
        Glide.with(mContext).load(item.getAvatar()).into(holder.avatarView);
        holder.titleView.setText(item.getTitle());
        holder.nameView.setText(item.getName());
        holder.timeView.setText(item.getCreated_at());
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView titleView, nameView, timeView;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.info_avatar);
            titleView = (TextView) itemView.findViewById(R.id.info_title);
            nameView = (TextView) itemView.findViewById(R.id.info_name);
            timeView = (TextView) itemView.findViewById(R.id.info_time);
        }
    }
}
