/*
 * Fills a list row with one hero's record: its position, name, total, win and fail counts, win
 * ratio and a round avatar. init inflates the row layout into this view and caches the child
 * views. setHero then writes the hero's fields into those views and starts an avatar load when an
 * icon URL is present.
 */
package com.raldarex.gamecontest.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.Hero;
import com.raldarex.gamecontest.utils.BitmapHelper;

public class HeroView extends LinearLayout {

    private TextView mNumView;
    private TextView mHeroNameView;
    private TextView mTimesTotalView;
    private TextView mTimesWinView;
    private TextView mTimesFailView;
    private TextView mTimesRatioView;
    private AvatarView mAvatarView;

    private Hero mHero;

    public HeroView(Context context) {
        super(context);
        init();
    }

    public HeroView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The layout is inflated with this view as parent, so its children join this LinearLayout, and
     * every id looked up below must exist in it.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_hero, this);

        mNumView = (TextView)findViewById(R.id.num);
        mHeroNameView = (TextView)findViewById(R.id.team_name);
        mTimesTotalView = (TextView)findViewById(R.id.times_total);
        mTimesWinView = (TextView)findViewById(R.id.times_win);
        mTimesFailView = (TextView)findViewById(R.id.times_fail);
        mTimesRatioView = (TextView)findViewById(R.id.times_ratio);

        mAvatarView = (AvatarView)findViewById(R.id.avatar);
    }

    public Hero getHero() {
        return mHero;
    }

    /**
     * index is zero-based and shown one higher, so index 0 displays "1"; hero must be non-null.
     */
    public void setHero(Hero hero, int index) {
        mHero = hero;
        mNumView.setText("" + (index + 1));
        mHeroNameView.setText(mHero.name);
        mTimesTotalView.setText("" + mHero.totalNum);
        mTimesWinView.setText("" + mHero.winNum);
        mTimesFailView.setText("" + mHero.failNum);
        // The ratio is multiplied by 100 but shown without a percent sign.
        mTimesRatioView.setText("" + (mHero.winnerRatio * 100));

        // With an empty URL no load starts, so a reused row keeps whatever avatar it showed
        // before.
        if(!TextUtils.isEmpty(mHero.iconUrl)) {
            DrawableImageViewTarget target = new DrawableImageViewTarget(mAvatarView) {
                @Override
                protected void setResource(@android.support.annotation.Nullable Drawable resource) {
                    // Only bitmap results are rounded; other drawable kinds and null go to the
                    // view unchanged.
                    if (resource != null && (resource instanceof BitmapDrawable)) {
                        resource = BitmapHelper.toRoundDrawable((BitmapDrawable)resource);
                    }
                    super.setResource(resource);
                }
            };

            Glide.with(this).load(mHero.iconUrl).into(target);
        }
    }
}
