/*
 * One news row in the grouped list. It inflates its layout once, then setNews fills in the title,
 * creation time, page-view count and both team logos. It keeps the bound News so a click handler
 * can read it back through getNews.
 */
package com.raldarex.gamecontest.ui.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.News;
import com.raldarex.gamecontest.utils.BitmapHelper;

import java.text.SimpleDateFormat;

public class NewsItemView extends RelativeLayout {
    private ImageView mBlueLogoView;
    private ImageView mRedLogoView;
    private TextView mTitleVew;
    private TextView mDateView;
    private TextView mPlayedView;
    private News mNews;

    public NewsItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.listitem_news, this);
        mBlueLogoView = (ImageView) this.findViewById(R.id.logo_blue);
        mRedLogoView = (ImageView) this.findViewById(R.id.logo_red);
        mTitleVew = (TextView) this.findViewById(R.id.title);
        mDateView = (TextView) this.findViewById(R.id.date);
        mPlayedView = (TextView) this.findViewById(R.id.played);
    }

    public News getNews() {
        return mNews;
    }
    /**
     * Called on every bind, including when the adapter recycles this view for another news item,
     * so every field is overwritten each time.
     */
    public void setNews(News news) {
        mNews = news;
        mTitleVew.setText(news.title);
        // Shows month, day and time of creation in the device's default time zone, for example
        // "03月05日 14:30".
        mDateView.setText(new SimpleDateFormat("MM月dd日 HH:mm").format(news.createdTime));
        // Concatenating with an empty string turns the numeric page-view count into text. Passing
        // it as a bare int to setText would be read as a resource id.
        mPlayedView.setText("" + news.pageview);

        // A row with no icon URL shows the placeholder, not a recycled row's previous logo.
        if(!TextUtils.isEmpty(mNews.blueGroupIcoUrl)) {
            BitmapHelper.loadRoundImage(getContext(), mBlueLogoView, mNews.blueGroupIcoUrl, R.drawable.team_no_img);
        } else {
            mBlueLogoView.setImageResource(R.drawable.team_no_img);
        }
        if(!TextUtils.isEmpty(mNews.redGroupIcoUrl)) {
            BitmapHelper.loadRoundImage(getContext(), mRedLogoView, mNews.redGroupIcoUrl, R.drawable.team_no_img);
        } else {
            mRedLogoView.setImageResource(R.drawable.team_no_img);
        }
    }
}
