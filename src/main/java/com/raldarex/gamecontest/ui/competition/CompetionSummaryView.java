/*
 * A list row that summarises one BattleInfo: the other group, the date and time, the stake, the
 * status and the other group's round avatar. The constructor inflates the layout and finds the
 * child views once. setBattleInfo stores the battle and calls setup, which rewrites the text
 * fields each time, so the same view can be bound to another battle.
 */
package com.raldarex.gamecontest.ui.competition;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.BattleInfo;
import com.raldarex.gamecontest.utils.BitmapHelper;

import java.text.SimpleDateFormat;

public class CompetionSummaryView extends RelativeLayout {
    private ImageView mAvatar;
    private TextView mNameView;
    private TextView mYearView;
    private TextView mHourView;
    private TextView mMoneyView;
    private TextView mStatusView;

    /**
     * The last battle passed to setBattleInfo, returned by getBattleInfo.
     */
    BattleInfo mBattleInfo;

    public CompetionSummaryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_competion_summary, this);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mNameView = (TextView) findViewById(R.id.from);
        mYearView = (TextView) findViewById(R.id.year);
        mHourView = (TextView) findViewById(R.id.time);
        mMoneyView = (TextView) findViewById(R.id.money);
        mStatusView = (TextView) findViewById(R.id.status);
    }

    public BattleInfo getBattleInfo() {
        return mBattleInfo;
    }

    public void setBattleInfo(BattleInfo mBattleInfo) {
        this.mBattleInfo = mBattleInfo;
        setup();
    }

    private void setup() {
        BattleInfo.RedGroup targetGroup;
        // One isMine() result picks both the opponent and the wording. For the user's own battle
        // the opponent is blue and the line reads as a challenge sent; otherwise the opponent is
        // red and the line reads as a challenge received.
        if (mBattleInfo.isMine()) {
            targetGroup = mBattleInfo.blueGroup;
        } else {
            targetGroup = mBattleInfo.redGroup;
        }
        if (mBattleInfo.isMine()) {
            mNameView.setText("向" + targetGroup.name + "发起挑战");
        } else {
            mNameView.setText("来自" + targetGroup.name + "的挑战");
        }
        // The same startTime is formatted twice, once as a date and once as hours and minutes,
        // using the default time zone.
        mYearView.setText(new SimpleDateFormat("yyyy年MM月dd日").format(mBattleInfo.startTime));
        mHourView.setText(new SimpleDateFormat("HH时mm分").format(mBattleInfo.startTime));
        mMoneyView.setText("挑战金额" + mBattleInfo.firstBonus);
        // A non-empty battleResult takes priority over getStatusDesc(), so a battle that has a
        // result shows that result instead of its status.
        mStatusView.setText(TextUtils.isEmpty(mBattleInfo.battleResult) ? mBattleInfo.getStatusDesc() : mBattleInfo.battleResult);
        // With an empty or null icon URL Glide is not called at all, and the avatar keeps whatever
        // drawable it already had.
        if (!TextUtils.isEmpty(targetGroup.iconUrl)) {
            // This custom target rounds bitmap results before they reach the ImageView; null and
            // other drawable types pass through unchanged.
            Target target = new DrawableImageViewTarget(mAvatar) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    super.setResource(resource != null && resource instanceof BitmapDrawable ? BitmapHelper.toRoundDrawable((BitmapDrawable) resource) : resource);
                }
            };
            Glide.with(this).load(targetGroup.iconUrl).into(target);
        }

    }
}
