/*
 * Shows the battles whose status is accepted, fetched from the team service, and opens the detail
 * of the one the user taps. initViews wires the list click and back button, then calls loadData.
 * loadData's asynchronous callback builds a fresh BattleAdapter only when both the HTTP call and
 * the server result report success. A row tap takes the BattleInfo carried by its
 * CompetionSummaryView, fetches that battle's detail by id, and hands the info and detail pair to
 * TeamHelper.processBattle.
 */
package com.raldarex.gamecontest.ui.competition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.TeamService;
import com.raldarex.gamecontest.models.BattleInfo;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.StartBattle;
import com.raldarex.gamecontest.models.reqparams.BattleParam;
import com.raldarex.gamecontest.models.reqparams.SimpleIdParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.TeamHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcceptedCompetitionActivity extends BaseActivity {
    private ListView mTeamListView;
    /**
     * Replaced by a new adapter on every successful load rather than updated in place.
     */
    private AcceptedCompetitionActivity.BattleAdapter mBattleAdapter;

    @Override
    protected void initViews() {
        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.activity_accepted_competition);
        mTeamListView = (ListView) findViewById(R.id.items_holder);
        mTeamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This cast holds because BattleAdapter.getView only ever returns
                // CompetionSummaryView rows; the row already holds its BattleInfo, so the position
                // is not needed.
                CompetionSummaryView v = (CompetionSummaryView) view;
                BattleInfo battleInfo = v.mBattleInfo;
                loadBattleDetail(battleInfo);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list is fetched only here, once, when the views are built.
        loadData();
    }

    /**
     * Takes no extras, because the screen loads everything it shows from the server.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AcceptedCompetitionActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Asks the same receivedBattles endpoint as the all-battles screen, but filtered to accepted
     * battles.
     */
    private void loadData() {
        showLoading();
        BattleParam param = new BattleParam();
        param.status = BattleParam.STATUS_ACCEPTED;
        Call<Result<List<BattleInfo>>> call = ApiManager.getInstance().prepare(TeamService.class)
                .receivedBattles(param);
        call.enqueue(new Callback<Result<List<BattleInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<BattleInfo>>> call, Response<Result<List<BattleInfo>>> response) {
                // Both checks must pass: HTTP success, then noError on the Result wrapper.
                // Otherwise the list keeps whatever adapter it had, or stays empty on first load.
                if (response.isSuccessful()) {
                    if (response.body().noError()) {
                        bindData(response.body().getContent());
                    }
                }

                // Runs on every response path, so the indicator from showLoading never stays up
                // after an answer arrives.
                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<List<BattleInfo>>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * battleInfo is final so the callback can pass the original summary together with the fetched
     * detail.
     */
    private void loadBattleDetail(final BattleInfo battleInfo) {
        SimpleIdParam param = new SimpleIdParam();
        param.id = battleInfo.id;
        Call<Result<StartBattle>> call = ApiManager.getInstance().prepare(TeamService.class)
                .battleDetail(param);
        call.enqueue(new Callback<Result<StartBattle>>() {
            @Override
            public void onResponse(Call<Result<StartBattle>> call, Response<Result<StartBattle>> response) {
                if (response.isSuccessful()) {
                    if (response.body().noError()) {
                        StartBattle battleDetail = response.body().getContent();
                        // This activity is passed as the context, so whatever processBattle opens
                        // is started from this screen.
                        TeamHelper.processBattle(AcceptedCompetitionActivity.this, battleInfo, battleDetail);
                    }
                }

                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<StartBattle>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * Each call swaps in a whole new adapter over the given list.
     */
    private void bindData(List<BattleInfo> battles) {
        mBattleAdapter = new AcceptedCompetitionActivity.BattleAdapter(this, battles);
        mTeamListView.setAdapter(mBattleAdapter);
    }

    private class BattleAdapter extends ArrayAdapter<BattleInfo> {

        public BattleAdapter(@NonNull Context context, List<BattleInfo> items) {
            // getView below builds its own rows, so this layout is not inflated for list rows.
            super(context, android.R.layout.activity_list_item, items);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A recycled convertView is reused and only rebound. The cast is valid because every
            // row in this list comes from this method.
            CompetionSummaryView v = (CompetionSummaryView) convertView;
            if (v == null) {
                v = new CompetionSummaryView(AcceptedCompetitionActivity.this);
            }
            v.setBattleInfo(getItem(position));
            return v;
        }
    }
}
