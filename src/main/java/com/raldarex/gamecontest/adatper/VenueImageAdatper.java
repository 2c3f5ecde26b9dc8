/*
 * Shows one image per scene-picture bean, loaded by Glide from the bean's URL into a reused row.
 * Each row's position is stored as its tag on bind. The adapter, as the click listener of all
 * rows, passes that position to the OnItemClickListener if one has been set.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.VenueListBean;

import java.util.List;

/**
 * Thumbnails of a venue's scene pictures (VenueInfoActivity); a tap reports the picture's position.
 */
public class VenueImageAdatper extends RecyclerView.Adapter<VenueImageAdatper.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<VenueListBean.DataBean.ScenePicBean> mList;
    private OnItemClickListener mOnItemClickListener = null;

    public VenueImageAdatper(Context context, List<VenueListBean.DataBean.ScenePicBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.venue_image_item, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // Glide ties the request to the ImageView, so a recycled row that loads a new URL replaces
        // the earlier request for that view.
        Glide.with(mContext).load(mList.get(position).getUrl()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
