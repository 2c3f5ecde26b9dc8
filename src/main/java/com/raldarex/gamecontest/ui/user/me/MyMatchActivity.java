/*
 * Loads the signed-in user's matches into a vertical list and opens a detail screen for the tapped
 * match. initViews inflates the layout, wires the toolbar and list, then calls initData. initData
 * sends an asynchronous request that carries the stored user token. When the response code is 200,
 * its data list backs a new adapter. The click handler reads from that same list by position and
 * copies the chosen entry's fields into Intent extras for MatchActivity.
 */
package com.raldarex.gamecontest.ui.user.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.MatchListAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.GamematchBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.information.MatchActivity;
import com.raldarex.gamecontest.utils.Toolbar;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyMatchActivity extends BaseActivity {

    private Toolbar mToolbar;
    /**
     * A new adapter is set on this list after each successful load, so repeated calls to initData
     * replace the rows instead of adding to them.
     */
    private RecyclerView mAllcompetitionRecyclerView;

    @Override
    protected void initViews() {
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_mymatch);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAllcompetitionRecyclerView = (RecyclerView) findViewById(R.id.allcompetition);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mAllcompetitionRecyclerView.setLayoutManager(linearLayoutManagers);
        // The left toolbar button closes the screen; the right button does nothing here.
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // The request starts only after the layout manager is attached, so the adapter set later
        // in the callback can lay out its rows at once.
        initData();
    }

    private void initData() {
        showLoading("加载中");
        // The header value is "Bearer " followed by the stored token; for example, a token "abc"
        // gives "Bearer abc".
        String token = "Bearer "+ UserManager.getInstance().getToken();
        Call<GamematchBean> call = ApiManager.getInstance().prepare(MsgService.class)
                .getGamematch("1",token);
        // enqueue returns at once; on Android, Retrofit delivers the callback on the main thread,
        // so the callback can touch views directly.
        call.enqueue(new Callback<GamematchBean>() {
            @Override
            public void onResponse(Call<GamematchBean> call, Response<GamematchBean> response) {
                // The spinner closes before the code check, so for a code other than 200 it simply
                // disappears and the list stays as it was.
                dismissLoading();
                int code = response.body().getCode();

                if (code==200){
                    // The list is final so the click listener can capture it; the adapter
                    // positions index into this same list.
                    final List<GamematchBean.DataBean> matchlist = response.body().getData();

                    MatchListAdatper matchListAdatper = new MatchListAdatper(MyMatchActivity.this,matchlist);
                    mAllcompetitionRecyclerView.setAdapter(matchListAdatper);

                    matchListAdatper.setOnItemClickListener(new MatchListAdatper.OnItemClickListener() {
                        @Override
                        public void onClick(View view, int postion) {

                            List<GamematchBean.DataBean.AlreadyEnrollUserBean> list =
                                    matchlist.get(postion).getAlready_enroll_user();

                            Bundle bundle = new Bundle();
                            // The list is cast to Serializable so it fits in the Bundle, and the
                            // Bundle is merged into the Intent by putExtras further down.
                            bundle.putSerializable("list", (Serializable) list);

                            Intent intent = new Intent(MyMatchActivity.this,MatchActivity.class);
                            intent.putExtra("match_rule",matchlist.get(postion).getMatch_rule());

                            intent.putExtra("match_type",matchlist.get(postion).getMatch_type());
                            //赞助者qq
                            intent.putExtra("sponsor_qq",matchlist.get(postion).getSponsor_qq());
                            //赞助者qq群
                            intent.putExtra("sponsor_qq_group",matchlist.get(postion).getSponsor_qq_group());

                            intent.putExtra("enroll_type",matchlist.get(postion).getEnroll_type());
                            intent.putExtra("game_name",matchlist.get(postion).getGame_name());
                            intent.putExtra("mobile",matchlist.get(postion).getMobile());
                            intent.putExtra("created_at",matchlist.get(postion).getCreated_at());
                            intent.putExtra("enroll_start",matchlist.get(postion).getEnroll_start());
                            intent.putExtra("enroll_end",matchlist.get(postion).getEnroll_end());
                            intent.putExtra("match_start",matchlist.get(postion).getMatch_start());
                            intent.putExtra("max_enroll_num",matchlist.get(postion).getMax_enroll_num());
                            intent.putExtra("already_enroll_num",matchlist.get(postion).getAlready_enroll_num());
                            intent.putExtra("first",matchlist.get(postion).getMatch_reward().getFirst());
                            intent.putExtra("second",matchlist.get(postion).getMatch_reward().getSecond());
                            intent.putExtra("third",matchlist.get(postion).getMatch_reward().getThird());
                            intent.putExtra("status",matchlist.get(postion).getStatus());
                            intent.putExtra("total_reward",matchlist.get(postion).getStatus());
                            intent.putExtra("id",matchlist.get(postion).getId());
                            // This extra is the constant "1"; every other extra comes from the
                            // selected match.
                            intent.putExtra("is_self","1");
                            intent.putExtra("match_area",matchlist.get(postion).getMatch_area());

                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<GamematchBean> call, Throwable t) {
                // On a network failure, the code only hides the spinner and prints to standard
                // output; the list keeps whatever it showed before.
                dismissLoading();
                System.out.println("连接失败");
            }
        });
    }
}
