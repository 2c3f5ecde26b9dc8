/*
 * Lists the current user's venues. initViews binds the toolbar and an EmptyRecyclerView, points
 * the toolbar's right button at RegisVenueActivity and then calls initData. initData requests the
 * venue list. On code 200 it builds a fresh VenueAdatper, attaches the empty view and wires item
 * taps by venue status. onResume calls initData again, so the list reloads whenever the activity
 * comes back to the foreground, for example after registering a venue.
 */
package com.raldarex.gamecontest.ui.user.venue;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.VenueAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.BarService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.VenueListBean;
import com.raldarex.gamecontest.models.reqparams.TeamListParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.EmptyRecyclerView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* 我的竞技场界面
* */
public class MyVenueActivity extends BaseActivity {

    private Toolbar mToolbar;
    private EmptyRecyclerView mEmptyRecyclerView;
    /**
     * Replaced with a new adapter on every successful load.
     */
    private VenueAdatper teamListAdatper;
    /**
     * Passed to setEmptyView after each successful load.
     */
    private View  mEmptyView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_team_list);
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        mEmptyRecyclerView=(EmptyRecyclerView) findViewById(R.id.teamrecyclerview);
        mEmptyView=findViewById(R.id.id_empty_view);
        LinearLayoutManager linearLayoutManagers=new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局
        mEmptyRecyclerView.setLayoutManager(linearLayoutManagers);
        mToolbar.setRightButton(mToolbar.getRightButton());
        mToolbar.setTitle("我的竞技场馆");
        mToolbar.setRightButtonText("注册");
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // Opens venue registration; onResume reloads the list when the user returns.
                Intent intent=new Intent(MyVenueActivity.this,RegisVenueActivity.class);
                startActivity(intent);
            }
        });
        initData();
    }


    private void initData() {
        showLoading("加载数据中");
        final TeamListParam teamListParam=new TeamListParam();
        teamListParam.is_self = 1;
        String token = "Bearer "+ UserManager.getInstance().getToken();
        // The token carries the "Bearer " prefix that the request expects.
        Call<VenueListBean> call=ApiManager.getInstance().prepare(BarService.class).VenueList(1,token);
        call.enqueue(new Callback<VenueListBean>() {
            @Override
            public void onResponse(Call<VenueListBean> call, Response<VenueListBean> response) {
                dismissLoading();
                // Only code 200 replaces the adapter; any other code keeps the previous list on
                // screen and shows the server's message.
                if(response.body().getCode()==200){
                    // Declared final so the item click listener below can read the same list the
                    // adapter shows.
                    final List<VenueListBean.DataBean> list=response.body().getData();
                    teamListAdatper=new VenueAdatper(MyVenueActivity.this,list);
                    mEmptyRecyclerView.setAdapter(teamListAdatper);
                    mEmptyRecyclerView.setEmptyView(mEmptyView);
                    teamListAdatper.setOnItemClickListener(new VenueAdatper.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            // Statuses are compared as strings. "2" only shows a toast, "1" opens
                            // the detail screen, and any other status does nothing when tapped.
                            if (list.get(position).getStatus().equals("2")){
                                showToast("场馆正在审核当中，请耐心等候");
                            }
                            if(list.get(position).getStatus().equals("1")){
                                Intent i=new Intent(MyVenueActivity.this, VenueInfoActivity.class);
                                // Passes the whole list plus the tapped index rather than a single
                                // item.
                                i.putExtra("list", (Serializable) list);
                                i.putExtra("position", position);
                                startActivity(i);
                            }

                        }
                    });
                }else {
                    showToast("加载失败,"+response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<VenueListBean> call, Throwable t) {
                // A failure only hides the loading dialog; no message is shown and the previous
                // list remains.
                dismissLoading();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
