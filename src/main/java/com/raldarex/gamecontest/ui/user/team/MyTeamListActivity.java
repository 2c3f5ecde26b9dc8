/*
 * Lists the signed-in user's teams and links to team registration and team details. initViews sets
 * up a vertical list and a toolbar whose right button opens TeamGameChoiceActivity, then loads the
 * list. initData sends an authenticated team-list request and, on code 200, builds a fresh
 * TeamListAdatper whose item clicks open TeamInfoActivity. onRestart calls initData again, so
 * coming back from those screens reloads the list.
 */
package com.raldarex.gamecontest.ui.user.team;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.TeamListAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.BarService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.TeamListBean;
import com.raldarex.gamecontest.models.reqparams.TeamListParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.EmptyRecyclerView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的战队界面
 */
public class MyTeamListActivity extends BaseActivity {


    /**
     * Replaced by a new adapter each time initData gets a 200 response.
     */
    private TeamListAdatper teamListAdatper;
    private Toolbar mToolbar;
    private EmptyRecyclerView mEmptyRecyclerView;
    private View mEmptyView;

    @Override
    protected void initViews() {

        setContentView(R.layout.activity_team_list);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mEmptyRecyclerView = (EmptyRecyclerView) findViewById(R.id.teamrecyclerview);
        mEmptyView = findViewById(R.id.id_empty_view);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mEmptyRecyclerView.setLayoutManager(linearLayoutManagers);
        mToolbar.setRightButton(mToolbar.getRightButton());
        mToolbar.setRightButtonText("注册");
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                MyTeamListActivity.this.finish();
            }

            @Override
            public void rightClick() {
                Intent intent = new Intent(MyTeamListActivity.this, TeamGameChoiceActivity.class);
                startActivity(intent);
            }
        });


        // Called after the list view, empty view and toolbar are bound, because the callback
        // writes to them.
        initData();

    }


    private void initData() {
        showLoading("加载数据中");
        TeamListParam teamListParam = new TeamListParam();
        teamListParam.is_self = 1;
        // The stored token goes in with a "Bearer " prefix, the same way the other team screens
        // send it.
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<TeamListBean> call = ApiManager.getInstance().prepare(BarService.class).TeamList(1, token);
        call.enqueue(new retrofit2.Callback<TeamListBean>() {
            @Override
            public void onResponse(Call<TeamListBean> call, Response<TeamListBean> response) {
                dismissLoading();
                if (response.body().getCode() == 200) {
                    // Declared final so the item click listener below can capture this exact list.
                    final List<TeamListBean.DataBean> list = response.body().getData();
                    teamListAdatper = new TeamListAdatper(MyTeamListActivity.this, list);
                    mEmptyRecyclerView.setAdapter(teamListAdatper);
                    mEmptyRecyclerView.setEmptyView(mEmptyView);

                    teamListAdatper.setOnItemClickListener(new TeamListAdatper.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            Intent i = new Intent(MyTeamListActivity.this, TeamInfoActivity.class);
                            // The whole list and the tapped index are sent, so TeamInfoActivity
                            // finds the team by position. The cast selects the Serializable
                            // overload of putExtra, which needs the list and its elements to be
                            // serializable at runtime.
                            i.putExtra("list", (Serializable) list);
                            i.putExtra("position", position);
                            startActivity(i);
                        }
                    });

                } else {
                    showToast("注册失败," + response.body().getMsg());
                }
            }

            // A failed request only hides the loading indicator and keeps whatever adapter was set
            // before.
            @Override
            public void onFailure(Call<TeamListBean> call, Throwable t) {
                dismissLoading();
            }
        });
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }
}
