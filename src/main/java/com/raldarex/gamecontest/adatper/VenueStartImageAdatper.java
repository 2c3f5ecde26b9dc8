/*
 * Shows scene-picture thumbnails and, on tap, starts VenueStartImageActivity with the tapped
 * position and the whole picture list as intent extras. There is no listener hook: the click
 * handling is built in.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.StartBean;
import com.raldarex.gamecontest.ui.user.venue.VenueStartImageActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Thumbnails of a listed venue's scene pictures (VenueindetailActivity); a tap opens them full size
 * in VenueStartImageActivity at that picture.
 */
public class VenueStartImageAdatper extends RecyclerView.Adapter<VenueStartImageAdatper.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<StartBean.DataBean.ChilderBean.ScenePicBean> mList;

    public VenueStartImageAdatper(Context context, List<StartBean.DataBean.ChilderBean.ScenePicBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.venue_image_item, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, VenueStartImageActivity.class);
        // The position comes from the tag set on bind, so tapping the third thumbnail sends 2.
        intent.putExtra("position", (Integer) v.getTag());
        // The cast requires the list given to the constructor to be a Serializable List such as
        // ArrayList, with serializable elements; otherwise the cast or the intent write fails.
        intent.putExtra("list", (Serializable) mList);
        // mContext must be able to start activities; a context that is not an Activity would need
        // FLAG_ACTIVITY_NEW_TASK.
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.itemView.setTag(position);
        Glide.with(mContext).load(mList.get(position).getUrl()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
