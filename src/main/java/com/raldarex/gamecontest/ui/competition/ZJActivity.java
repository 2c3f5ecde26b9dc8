/*
 * Lists the recent battle results of one team. launch stores the GroupInfo under "team", and
 * initViews reads it and calls loadData, which queries TeamService.historyResult with the team's
 * id as the red group. A good response goes to bindData, which installs a fresh adapter. Each row
 * is a CompetitionResultItemView, and tapping it opens CompetitionResultActivity for that row's
 * result. The back button just finishes the activity.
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
import com.raldarex.gamecontest.models.BattleResult;
import com.raldarex.gamecontest.models.GroupInfo;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.RecentResultParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.utils.ToastHelper;
import com.raldarex.gamecontest.ui.views.CompetitionResultItemView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZJActivity extends BaseActivity {

    private GroupInfo mGroupInfo;
    private ListView mListView;
    private BattleAdapter mBattleAdapter;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_zj);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //展开比赛详情
                CompetitionResultItemView v = (CompetitionResultItemView) view;
                CompetitionResultActivity.launch(ZJActivity.this,v.getBattleResult());
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This must be read before loadData, which uses mGroupInfo.id; without the "team" extra,
        // mGroupInfo is null.
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("team");
        loadData();
    }

    /**
     * Creates a new adapter around the given list each time, so it replaces whatever was shown
     * instead of appending.
     */
    private void bindData(List<BattleResult> results) {
        // 加载战绩
        mBattleAdapter = new BattleAdapter(this,results);
        mListView.setAdapter(mBattleAdapter);
    }


    /**
     * A result is shown only with HTTP success and noError(); every other outcome ends in a toast,
     * and both callbacks close the loading dialog.
     */
    private void loadData() {
        RecentResultParam param = new RecentResultParam();
        param.redGroupId = mGroupInfo.id;
        Call<Result<List<BattleResult>>> call = ApiManager.getInstance().prepare(TeamService.class).historyResult(param);
        call.enqueue(new Callback<Result<List<BattleResult>>>() {
            @Override
            public void onResponse(Call<Result<List<BattleResult>>> call, Response<Result<List<BattleResult>>> response) {
                if(response.isSuccessful() && response.body().noError()){
                    bindData(response.body().getContent());
                } else {
                    // Without a body the server's errmsg falls back to the HTTP status message.
                    ToastHelper.showToast(ZJActivity.this,"加载失败："
                            +(response.body() != null ? response.body().getErrmsg() : response.message()));
                }
            dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<List<BattleResult>>> call, Throwable t) {
                dismissLoading();
                ToastHelper.showToast(ZJActivity.this,"加载失败");
            }
        });
    }

    /**
     * The key "team" pairs with the getSerializableExtra call in initViews.
     */
    public static void launch(Activity activity, GroupInfo groupInfo){
        Intent intent = new Intent(activity,ZJActivity.class);
        intent.putExtra("team",groupInfo);
        activity.startActivity(intent);
    }

    private class BattleAdapter extends ArrayAdapter<BattleResult>{

        public BattleAdapter(@NonNull Context context, List<BattleResult> items) {
            // The list passed in becomes the adapter's backing list; the layout id is not
            // inflated, because getView returns CompetitionResultItemView rows.
            super(context, android.R.layout.activity_list_item,items);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A recycled row from this adapter is reused and only its data is replaced; a new view
            // is made when there is none.
            CompetitionResultItemView v = (CompetitionResultItemView) convertView;
            if(v==null){
                v = new CompetitionResultItemView(ZJActivity.this);
            }
            v.setBattleResult(getItem(position));
            return v;
        }
    }
}
