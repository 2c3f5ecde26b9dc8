/*
 * A list row view that inflates its own layout once in the constructor and fills it from a Live
 * object each time setLive is called.
 */
package com.raldarex.gamecontest.ui.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.Live;

import java.text.SimpleDateFormat;

public class LiveItemView extends RelativeLayout {

    private Live mLive;
    private TextView mTitleVew;
    private TextView mDateView;
    private TextView mPlayedView;
    private ImageView mLogoView;


    public LiveItemView(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's children to this RelativeLayout,
        // so the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.listitem_live, this);
        mLogoView = (ImageView) findViewById(R.id.news_logo);
        mTitleVew = (TextView) findViewById(R.id.title);
        mDateView = (TextView) findViewById(R.id.date);
        mPlayedView = (TextView) findViewById(R.id.played);
    }

    public Live getLive() {
        return mLive;
    }

    public void setLive(Live live) {
        mLive = live;
        mTitleVew.setText(live.name);
        // Shows only month and day with their Chinese suffixes; year and time of day are dropped.
        mDateView.setText(new SimpleDateFormat("MM月dd日").format(live.createdTime));

        // Concatenating with an empty string turns the number into text, so setText does not treat
        // it as a string resource id.
        mPlayedView.setText("" + live.onlineNum);

        // Glide loads the icon asynchronously into this view and replaces any earlier request on
        // it, so a reused row ends up showing the icon of its latest Live.
        Glide.with(this).load(mLive.iconUrl).into(mLogoView);
    }
}
