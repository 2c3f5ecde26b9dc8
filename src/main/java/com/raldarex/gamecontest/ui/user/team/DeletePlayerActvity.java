/*
 * Shows the members of one team in a vertical list, loaded from the server by the team id passed
 * in the launching intent. initViews binds the layout and toolbar, reads the id and then calls
 * initData. initData sends an authenticated team-detail request and, when the body's code is 200,
 * builds a TeamPalyerDeleteAdatper from the member list and registers the empty view. The loading
 * indicator is shown before the request and dismissed in both callbacks.
 */
package com.raldarex.gamecontest.ui.user.team;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.TeamPalyerDeleteAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.BarService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.TeamDetailBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.EmptyRecyclerView;
import com.raldarex.gamecontest.utils.Toolbar;

import retrofit2.Call;
import retrofit2.Response;

public class DeletePlayerActvity extends BaseActivity {
    private Toolbar mToolbar;
    private EmptyRecyclerView mEmptyRecyclerView;
    private View mEmptyView;
    private int id;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_deleteplayer);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mEmptyRecyclerView = (EmptyRecyclerView) findViewById(R.id.teamplayer);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mEmptyRecyclerView.setLayoutManager(linearLayoutManagers);
        mEmptyView = findViewById(R.id.id_empty_view);
        // A missing "id" extra gives 0, and that 0 is still sent in the team-detail request.
        id = getIntent().getIntExtra("id", 0);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                DeletePlayerActvity.this.finish();
            }

            @Override
            public void rightClick() {
            }
        });
        // Runs last, so the list view, empty view and id are all set before any response arrives.
        initData();

    }

    public void initData() {
        showLoading("加载数据中");
        // The server expects the stored token with a "Bearer " prefix.
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<TeamDetailBean> call = ApiManager.getInstance().prepare(BarService.class).TeamDetail(id, token);
        call.enqueue(new retrofit2.Callback<TeamDetailBean>() {
            @Override
            public void onResponse(Call<TeamDetailBean> call, Response<TeamDetailBean> response) {
                dismissLoading();
                if (response.body().getCode() == 200) {
                    TeamPalyerDeleteAdatper adatper = new TeamPalyerDeleteAdatper(DeletePlayerActvity.this, response.body().getData().getTeam_member());
                    mEmptyRecyclerView.setAdapter(adatper);
                    // The empty view is registered only on a 200 response, together with the new
                    // adapter.
                    mEmptyRecyclerView.setEmptyView(mEmptyView);
                } else {
                    showToast("注册失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<TeamDetailBean> call, Throwable t) {
                // A network failure only hides the loading indicator, so the list stays without an
                // adapter and no message appears.
                dismissLoading();
            }
        });
    }
}
