package com.raldarex.gamecontest.adatper.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raldarex.gamecontest.R;

/**
 * Holder for a section header: the section title and the expand/collapse toggle.
 */
public class CountHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are public so the owning adapter sets them directly; the layout needs both
     * tv_title and tv_open.
     */
    public TextView titleView;
    public TextView openView;

    public CountHeaderViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        openView = (TextView) itemView.findViewById(R.id.tv_open);
    }
}
