/*
 * Lists the battles the user has received, fetched from the team service, and opens the detail of
 * a tapped battle. initViews sets up the row click and back button, then starts loadData. Its
 * callback binds a new BattleAdapter only when the HTTP call succeeds and the Result reports no
 * error. Tapping a row sends that row's BattleInfo id to battleDetail, and the returned
 * StartBattle goes to TeamHelper.processBattle together with the original BattleInfo.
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

public class AllCompetitionActivity extends BaseActivity {
    private ListView mTeamListView;
    /**
     * Rebuilt on each successful load and never updated in place.
     */
    private BattleAdapter mBattleAdapter;

    @Override
    protected void initViews() {
        // Must come first: the findViewById lookups below search this layout.
        setContentView(R.layout.activity_all_competition);
        mTeamListView = (ListView) findViewById(R.id.items_holder);
        mTeamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row is a CompetionSummaryView built by BattleAdapter, and it keeps the
                // BattleInfo it was bound with.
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

        // The only fetch in this class, so the list reflects the data at the moment the views were
        // created.
        loadData();
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AllCompetitionActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The indicator shown here is cleared on every callback path below.
     */
    private void loadData() {
        showLoading();

        BattleParam param = new BattleParam();
        // The received filter is the only difference from the accepted-battles request, which uses
        // the same endpoint.
        param.status = BattleParam.STATUS_RECEIVED;
        Call<Result<List<BattleInfo>>> call = ApiManager.getInstance().prepare(TeamService.class)
                .receivedBattles(param);
        call.enqueue(new Callback<Result<List<BattleInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<BattleInfo>>> call, Response<Result<List<BattleInfo>>> response) {
                // The list is bound only if transport and server both succeed. Any other outcome
                // leaves the previous adapter, or an empty list, in place.
                if (response.isSuccessful()) {
                    if (response.body().noError()) {
                        bindData(response.body().getContent());
                    }
                }

                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<List<BattleInfo>>> call, Throwable t) {
                dismissLoading();
            }
        });
    }


    /**
     * battleInfo is final so the asynchronous callback can still reach it.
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
                        // processBattle gets the summary, the full detail and this activity as
                        // context.
                        TeamHelper.processBattle(AllCompetitionActivity.this, battleInfo, battleDetail);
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

    private void bindData(List<BattleInfo> battles) {
        // The old adapter is dropped and the whole list is replaced.
        mBattleAdapter = new AllCompetitionActivity.BattleAdapter(this, battles);
        mTeamListView.setAdapter(mBattleAdapter);
    }

    private class BattleAdapter extends ArrayAdapter<BattleInfo> {

        public BattleAdapter(@NonNull Context context, List<BattleInfo> items) {
            // This layout is never inflated for rows, because getView is overridden.
            super(context, android.R.layout.activity_list_item, items);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused if present. The cast holds because only this method creates
            // rows for the list.
            CompetionSummaryView v = (CompetionSummaryView) convertView;
            if (v == null) {
                v = new CompetionSummaryView(AllCompetitionActivity.this);
            }
            v.setBattleInfo(getItem(position));
            return v;
        }
    }
}
