/*
 * Lists the events the signed-in user created, fetched once with their bearer token when the
 * screen opens. The fetched list lives only inside the response callback. It feeds the adapter and
 * is captured by the item click listener, which passes the whole list plus the tapped position to
 * MeCreateArenaInfoActivity. The detail screen can then index into the list without another
 * request. EmptyRecyclerView receives the placeholder view right after the adapter.
 */
package com.raldarex.gamecontest.ui.user.me;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.GameAdatper;
import com.raldarex.gamecontest.adatper.MeCreateArenaAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.MeCreateArenaBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.EmptyRecyclerView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我创建的赛事
 */

public class MeCreateArenaActivity extends BaseActivity {
    private EmptyRecyclerView mRecyclerView;
    private Toolbar mToolbar;
    /**
     * Holds the adapter built in the last successful response; null until then.
     */
    private MeCreateArenaAdatper mAdatper;
    /**
     * Placeholder view handed to the recycler in onResponse, together with the adapter.
     */
    private View mEmptyView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mecreatearena);
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.arena);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mEmptyView = findViewById(R.id.id_empty_view);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManagers);

        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        // The request starts once the views and toolbar are wired; both callbacks call
        // dismissLoading to pair with the showLoading that initData starts with.
        initData();
    }

    private void initData() {
        showLoading("加载中");
        // The token is sent in the HTTP bearer scheme, as "Bearer " followed by the stored token.
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<MeCreateArenaBean> call = ApiManager.getInstance().prepare(MsgService.class).getMeCreateArena(token);
        call.enqueue(new Callback<MeCreateArenaBean>() {
            @Override
            public void onResponse(Call<MeCreateArenaBean> call, Response<MeCreateArenaBean> response) {
                dismissLoading();
                // An HTTP error status goes to onFailure; on any code other than 200 no
                // adapter is set, so the empty view is never attached either.
                if (response.body().getCode() == 200) {
                    // final so the click listener below can capture the same list the adapter
                    // shows; positions from the adapter then index into it directly.
                    final List<MeCreateArenaBean.DataBean> list = response.body().getData();
                    mAdatper = new MeCreateArenaAdatper(MeCreateArenaActivity.this, list);
                    mRecyclerView.setAdapter(mAdatper);
                    mRecyclerView.setEmptyView(mEmptyView);
                    mAdatper.setOnItemClickListener(new GameAdatper.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            Intent i = new Intent(MeCreateArenaActivity.this, MeCreateArenaInfoActivity.class);
                            // The whole list goes along, not just the tapped item, and the detail
                            // screen reads it back with "position". The cast to Serializable
                            // succeeds only if the list the response produced is serializable.
                            i.putExtra("list", (Serializable) list);
                            i.putExtra("position", position);
                            startActivity(i);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<MeCreateArenaBean> call, Throwable throwable) {
                dismissLoading();
                // Failure is printed to standard output along with the throwable's message; the
                // user is not told anything.
                System.out.println("请求失败");
                System.out.println(throwable.getMessage());
            }
        });
    }

}
