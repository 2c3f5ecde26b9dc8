/*
 * Lists the challenges the signed-in user has accepted. It uses the same layout as
 * MyChallengeActivity but sets its own title and fills the list from myacceptchallenge. initViews
 * binds the views, sets the title and back action, then initData fetches with the bearer token. On
 * a 200 code the list feeds MyPersonChallengeAdatper, and each tap sends the whole list and the
 * tapped index to MyTeamChallengeInfoActivity under "list" and "position". Other codes and
 * transport failures end in a toast.
 */
package com.raldarex.gamecontest.ui.user.venue;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.MyPersonChallengeAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.BarService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.MychallengeBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.EmptyRecyclerView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTeamChallengeActivity extends BaseActivity {

    private Toolbar mToolbar;
    /**
     * Holds a MyPersonChallengeAdatper; it stays null until the first successful response.
     */
    private MyPersonChallengeAdatper mychallengeAdatper;
    private EmptyRecyclerView mRecyclerview;
    private View mEmptyView;

    @Override
    protected void initViews() {
        // Reuses the challenge list layout, so its view ids match those used by
        // MyChallengeActivity.
        setContentView(R.layout.activity_mychallenge);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        mEmptyView =findViewById(R.id.id_empty_view);

        mRecyclerview = (EmptyRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(linearLayoutManagers);

        // The title is set in code because the layout is shared with MyChallengeActivity.
        mToolbar.setTitle("我接受过的挑战");

        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
            @Override
            public void rightClick() {
            }
        });
        // Runs after all views are bound, so the callback can use them.
        initData();
    }

    private void initData() {
        String token = "Bearer " + UserManager.getInstance().getToken();
        // Returns the same response type as the personal list, so the same DataBean elements flow
        // on to the detail screen.
        Call<MychallengeBean> call = ApiManager.getInstance().prepare(BarService.class).myacceptchallenge(token);
        call.enqueue(new Callback<MychallengeBean>() {
            @Override
            public void onResponse(Call<MychallengeBean> call, Response<MychallengeBean> response) {
                if (response.body().getCode()==200) {
                    // Declared final so the click listener can capture it and pass it on.
                    final List<MychallengeBean.DataBean> list = response.body().getData();
                    mychallengeAdatper = new MyPersonChallengeAdatper(MyTeamChallengeActivity.this, list);
                    mRecyclerview.setAdapter(mychallengeAdatper);
                    // The empty view is attached only after a successful response.
                    mRecyclerview.setEmptyView(mEmptyView);

                    mychallengeAdatper.setOnItemClickListener(new MyPersonChallengeAdatper.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            Intent intent = new Intent(MyTeamChallengeActivity.this, MyTeamChallengeInfoActivity.class);
                            // Passes the whole list plus the tapped index rather than the single
                            // entry.
                            intent.putExtra("list", (Serializable) list);
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    });
                }else {
                    // Non-200 codes append the server's message to the request-failed text.
                    showToast("请求失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<MychallengeBean> call, Throwable t) {
                // Transport or parsing failures show a fixed toast without the error details.
                showToast("请求上传失败," );
            }
        });
    }
}
