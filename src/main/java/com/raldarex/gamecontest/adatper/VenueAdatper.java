/*
 * Binds venue beans to rows showing name, address, a review-status label and the venue logo.
 * Status is compared as a string, so any other value, or null, falls through to the blank label.
 * Taps follow the same tag pattern as the other adapters: the position is stored on bind, read
 * back in onClick and passed to the optional listener.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.VenueListBean;
import com.raldarex.gamecontest.ui.views.AvatarView;

import java.util.List;

/**
 * The user's venues (logo, name, address, review status) for MyVenueActivity; a tap reports the
 * venue's position.
 */
public class VenueAdatper extends RecyclerView.Adapter<VenueAdatper.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<VenueListBean.DataBean> mList;
    private OnItemClickListener mOnItemClickListener = null;

    public VenueAdatper(Context context, List<VenueListBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.venue_item_layout, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The Integer tag is unboxed to the int position; if no listener is set, the tap is
            // ignored.
            mOnItemClickListener.onClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.itemView.setTag(position);
        VenueListBean.DataBean venue = mList.get(position);
        holder.name.setText(venue.getName());
        holder.address.setText(venue.getAddress());
        // "1" is a venue that passed review, "2" one still under review (as MyVenueActivity reads it).
        if ("1".equals(venue.getStatus())) {
            holder.status.setText("已通过");
        } else if ("2".equals(venue.getStatus())) {
            holder.status.setText("审核中");
        } else {
            // Clearing the text matters because rows are recycled: without it a row could keep the
            // label of the venue it showed before.
            holder.status.setText("");
        }
        if (venue.getPavilion_logo() != null) {
            Glide.with(mContext).load(venue.getPavilion_logo().getUrl()).into(holder.avatar);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        AvatarView avatar;
        TextView name;
        TextView address;
        TextView status;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            address = (TextView) itemView.findViewById(R.id.address);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
