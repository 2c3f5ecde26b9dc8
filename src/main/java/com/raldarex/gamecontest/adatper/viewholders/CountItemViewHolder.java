/*
 * Caches one team row's views: the logo avatar, two text fields and the clickable container.
 * TeamListSectionAdapter binds these fields.
 */
package com.raldarex.gamecontest.adatper.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.ui.views.AvatarView;

public class CountItemViewHolder extends RecyclerView.ViewHolder {

    public AvatarView descView;
    public TextView name;
    public TextView city;
    public RelativeLayout itemlayout;
    public CountItemViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    /**
     * Runs once from the constructor, after super has set itemView, which the lookups depend on.
     */
    private void initView() {
        descView = (AvatarView) itemView.findViewById(R.id.tv_desc);
        name = (TextView) itemView.findViewById(R.id.name);
        city = (TextView) itemView.findViewById(R.id.city);
        itemlayout = (RelativeLayout) itemView.findViewById(R.id.itemlayout);
    }
}
