/*
 * Shows one battle result as a row with each side's icon and name and a score. Both creation paths
 * end in init, which inflates the row layout and binds its views. The code constructor calls init
 * directly, while inflation from XML reaches it through onFinishInflate. setBattleResult fills the
 * bound views, so it must only be called after init has run.
 */
package com.raldarex.gamecontest.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.BattleResult;
import com.raldarex.gamecontest.utils.BitmapHelper;

public class CompetitionResultItemView extends RelativeLayout {

    private TextView mBlueGroupView;
    private TextView mRedGroupView;
    private TextView mScoreView;

    private ImageView mBlueIconView;
    private ImageView mRedIconView;

    private BattleResult mBattleResult;

    /**
     * Does not call init itself; LayoutInflater calls onFinishInflate once this view's XML is
     * inflated, and init runs there.
     */
    public CompetitionResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompetitionResultItemView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.listitem_competition_result, this);

        mBlueGroupView = (TextView) findViewById(R.id.group2);
        mRedGroupView = (TextView) findViewById(R.id.group1);
        mScoreView = (TextView) findViewById(R.id.score);
        mBlueIconView = (ImageView) findViewById(R.id.blueGroup);
        mRedIconView = (ImageView) findViewById(R.id.redGroup);
    }

    public BattleResult getBattleResult() {
        return mBattleResult;
    }

    public void setBattleResult(BattleResult battleResult) {
        mBattleResult = battleResult;
        // Icons load only for non-empty URLs, but redGroup and blueGroup themselves must be
        // non-null or this throws.
        if (!TextUtils.isEmpty(battleResult.redGroup.iconUrl)) {
            BitmapHelper.loadRoundImage(getContext(), mRedIconView, battleResult.redGroup.iconUrl,
                    R.drawable.team_no_img);
        }
        if (!TextUtils.isEmpty(battleResult.blueGroup.iconUrl)) {
            BitmapHelper.loadRoundImage(getContext(), mBlueIconView, battleResult.blueGroup.iconUrl,
                    R.drawable.team_no_img);
        }
        mRedGroupView.setText(battleResult.redGroup.name);
        mBlueGroupView.setText(battleResult.blueGroup.name);
        // The red score comes first, so scores 2 and 1 show as 2:1.
        mScoreView.setText(battleResult.redScore + ":" + battleResult.blueScore);
    }
}
