/*
 * Shows the outcome of one battle. launch passes a BattleResult as a serializable extra; initViews
 * reads it back, binds the views and requests the full battle by the result's id. Only when that
 * request succeeds does bindData fill the summary item from the BattleResult and fill the bonus,
 * place, rules and duration fields from the fetched StartBattle.
 */
package com.raldarex.gamecontest.ui.competition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.TeamService;
import com.raldarex.gamecontest.models.BattleResult;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.StartBattle;
import com.raldarex.gamecontest.models.reqparams.SimpleIdParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.CompetitionResultItemView;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompetitionResultActivity extends BaseActivity {
    private BattleResult mBattleResult;
    private CompetitionResultItemView mSummaryView;
    private TextView mFirstBonusView;
    private TextView mSecondBonusView;
    private TextView mTotalBonusView;
    private TextView mPlaceView;
    private TextView mRuleView;
    private TextView mDurationView;
    private StartBattle mBattleDetail;

    public static void launch(Activity activity, BattleResult result) {
        Intent intent = new Intent(activity, CompetitionResultActivity.class);
        intent.putExtra("battleResult", result);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_battle_result);
        // This key must match the one launch uses.
        mBattleResult = (BattleResult) getIntent().getSerializableExtra("battleResult");
        mSummaryView = (CompetitionResultItemView) findViewById(R.id.battleResult);
        mFirstBonusView = (TextView) findViewById(R.id.firstBonus);
        mSecondBonusView = (TextView) findViewById(R.id.secondBonus);
        mTotalBonusView = (TextView) findViewById(R.id.totalBonus);
        mPlaceView = (TextView) findViewById(R.id.place);
        mRuleView = (TextView) findViewById(R.id.rules);
        mDurationView = (TextView) findViewById(R.id.duration);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadBattleDetail();
    }

    private void loadBattleDetail() {
        SimpleIdParam param = new SimpleIdParam();
        // The battle detail is looked up by the id carried in the result.
        param.id = mBattleResult.id;
        Call<Result<StartBattle>> call = ApiManager.getInstance().prepare(TeamService.class).battleDetail(param);
        call.enqueue(new Callback<Result<StartBattle>>() {

            @Override
            public void onResponse(Call<Result<StartBattle>> call, Response<Result<StartBattle>> response) {
                if (response.isSuccessful() && response.body().noError()) {
                    mBattleDetail = response.body().getContent();
                    bindData();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<StartBattle>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    private void bindData() {
        // The summary item is bound only here, after the detail arrives, so if the request fails
        // it stays empty as well.
        mSummaryView.setBattleResult(mBattleResult);
        // The pattern #.## prints at most two decimals and drops trailing zeros: 100.0 prints as
        // 100, and 12.5 prints as 12.5.
        mFirstBonusView.setText(new DecimalFormat("#.##").format(mBattleDetail.firstBonus) + "元");
        mSecondBonusView.setText(new DecimalFormat("#.##").format(mBattleDetail.secondBonus) + "元");
        // The total is the sum of the first and second bonus, formatted in the same way.
        mTotalBonusView.setText(new DecimalFormat("#.##").format(mBattleDetail.firstBonus + mBattleDetail.secondBonus) + "元");

        // When the place is null, the field shows empty text instead of throwing.
        mPlaceView.setText(mBattleDetail.place == null ? "" : mBattleDetail.place.name);
        mRuleView.setText(mBattleDetail.rules);
        // gameTime is read as minutes: whole hours come from the division and the leftover minutes
        // from the modulo.
        long hour = mBattleDetail.gameTime / 60;
        long min = mBattleDetail.gameTime % 60;
        // 135 displays as "2小时 15分钟", 45 as "45分钟".
        mDurationView.setText((hour > 0 ? hour + "小时 " : "") + min + "分钟");
    }
}
