/*
 * Header row for one channel group in the news list. It inflates its own layout, shows the group's
 * channelName, and keeps the bound NewsGroup for getNewsGroup.
 */
package com.raldarex.gamecontest.ui.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.NewsGroup;

public class NewsGroupItemView extends RelativeLayout {
    private TextView mGroupNameView;
    private View mMoreView;
    private NewsGroup mNewsGroup;
    public NewsGroupItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.listitem_news_group, this);
        mGroupNameView = (TextView) this.findViewById(R.id.label);
        mMoreView = this.findViewById(R.id.btn_more);
    }

    /**
     * Called each time the adapter binds or rebinds this row, so the label always matches the
     * stored group.
     */
    public void setNewsGroup(NewsGroup newsGroup) {
        mNewsGroup = newsGroup;
        mGroupNameView.setText(newsGroup.channelName);
    }

    public NewsGroup getNewsGroup() {
        return mNewsGroup;
    }
}
