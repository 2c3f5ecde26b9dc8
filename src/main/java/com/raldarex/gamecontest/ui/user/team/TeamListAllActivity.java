/*
 * Shows every team in a sectioned list, requested with the user's bearer token and the argument
 * "province". initData shows a spinner dialog, sends the request, and on code 200 gives the data
 * to TeamListSectionAdapter; the EmptyRecyclerView also receives mEmptyView as its empty view. On
 * a failure the dialog is dismissed and the error message is printed.
 */
package com.raldarex.gamecontest.ui.user.team;

import android.app.ProgressDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.TeamListSectionAdapter;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.TeamListAllBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.CustomDialog;
import com.raldarex.gamecontest.ui.views.EmptyRecyclerView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamListAllActivity  extends BaseActivity {
    private Toolbar mToolbar;
    private EmptyRecyclerView mRecyclerView;
    private View mEmptyView;
    private CustomDialog mCustomDialog;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_teamlistall);
        mRecyclerView= (EmptyRecyclerView) findViewById(R.id.rankinglist);
        mEmptyView=findViewById(R.id.id_empty_view);
        mToolbar= (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
            // The right toolbar button has no action on this screen.
            @Override
            public void rightClick() {
            }
        });
        initData();
    }

    private void initData() {
        // A new dialog is built on each call and kept in the field so that both callbacks can
        // dismiss it.
        mCustomDialog = new CustomDialog(this, R.style.CustomDialog);
        mCustomDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mCustomDialog.setTitle("提示");
        mCustomDialog.setMessage("加载中");
        mCustomDialog.show();
        String token = "Bearer " + UserManager.getInstance().getToken();
        // The token is sent as "Bearer " plus the stored token, e.g. "Bearer abc".
        Call<TeamListAllBean>call=ApiManager.getInstance().prepare(MsgService.class).GetteamListALL(token,"province");
        call.enqueue(new Callback<TeamListAllBean>() {
            @Override
            public void onResponse(Call<TeamListAllBean> call, Response<TeamListAllBean> response) {
               mCustomDialog.dismiss();
                // An HTTP error status goes to onFailure; non-200 codes show nothing.
                if (response.body().getCode()==200) {
                    List<TeamListAllBean.DataBean> list = response.body().getData();
                    TeamListSectionAdapter adapter = new TeamListSectionAdapter(TeamListAllActivity.this, list);
                    mRecyclerView.setAdapter(adapter);
                    // Adapter, empty view and layout manager are all attached only after a 200
                    // response, so before that the RecyclerView has no layout manager.
                    mRecyclerView.setEmptyView(mEmptyView);
                    LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(TeamListAllActivity.this);
                    mRecyclerView.setLayoutManager(linearLayoutManagers);

                }
            }
            @Override
            public void onFailure(Call<TeamListAllBean> call, Throwable throwable) {
                mCustomDialog.dismiss();
                // The failure is only printed to standard output; the user sees no message and the
                // list stays unset.
                System.out.println(throwable.getMessage());
            }
        });
    }
}
