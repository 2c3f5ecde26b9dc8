/*
 * Lets the user pick a game before creating a team arena. On start it requests the game categories
 * and, from the first category's children, inflates one tile per game into a horizontal linear
 * layout, each tile a third of the screen wide and showing an icon loaded through Glide. Tapping a
 * tile sends that game's id with a bearer token to a team check. A 200 code opens TeamArenaCreate
 * with the id and closes this screen; any other code shows the server's message as a toast.
 */
package com.raldarex.gamecontest.ui.arena;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.GameAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.IndexBean;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.NoDoubleClickListener;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeanGameChoiceActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private GameAdatper mAdapter;
    private List<IndexBean.DataBean.ChilredBean> mlist;
    private Toolbar mToolbar;
    private LinearLayout mArenalayout;
    private LinearLayout mGamelayout;

    /**
     * Views must be looked up before initData runs, because the category callback adds tiles to
     * mGamelayout.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_gamechoice);
        mRecyclerView = (RecyclerView) findViewById(R.id.games);
        mGamelayout = (LinearLayout) findViewById(R.id.games_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置为横向滑动
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                // Only the left toolbar button does anything, closing the screen; the right one is
                // a no-op.
                TeanGameChoiceActivity .this.finish();
            }

            @Override
            public void rightClick() {

            }
        });
        initData();
    }
    /**
     * The request is asynchronous, so the loading indicator stays up until one of the two
     * callbacks dismisses it.
     */
    private void initData() {
        showLoading("加载中");
        Call<IndexBean> call = ApiManager.getInstance().prepare(MsgService.class).getGameCategories();
        call.enqueue(new Callback<IndexBean>() {
            @Override
            public void onResponse(Call<IndexBean> call, Response<IndexBean> response) {
                dismissLoading();
                // A null body, a code other than 200 or an empty data list all leave the layout
                // without tiles and show no message.
                if (response.body() != null && response.body().getCode() == 200 && !response.body().getData().isEmpty()) {
                    List<IndexBean.DataBean> list = response.body().getData();
                    // Only the first top-level entry's children are used; an empty data list shows
                    // no tiles, and a null list would throw on the size() call below.
                    mlist = list.get(0).getChilred();
                    mAdapter = new GameAdatper(TeanGameChoiceActivity.this,mlist);

                    for (int i = 0; i < mlist.size(); i++) {
                        View view = View.inflate(TeanGameChoiceActivity.this, R.layout.game_item_layout, null);
                        ImageView ivLogo = (ImageView) view.findViewById(R.id.fruit_image);
                        TextView tvTitle = (TextView) view.findViewById(R.id. fruit_name);
                        Glide.with(TeanGameChoiceActivity.this).load(mlist.get(i).getIcon()).into(ivLogo);
                        tvTitle.setText(mlist.get(i).getName());

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Integer division of the width gives each tile's size. For example, a
                        // 1080 px wide display yields tiles of 360 px, and a 1000 px display
                        // yields 333 px.
                        Display display = getWindow().getWindowManager().getDefaultDisplay();
                        // each game item takes a third of the screen width
                        DisplayMetrics dm = new DisplayMetrics();
                        display.getMetrics(dm);
                        params.width=dm.widthPixels/3;
                        view.setLayoutParams(params);
                        view.setTag(i);
                        // The loop index is copied into a final local so the listener can capture
                        // it. The game id is read from mlist only when the tile is tapped.
                        final int finalI = i;
                        view.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onClick(View v) {
                                int gameId = mlist.get(finalI).getId();
                                judgeData(gameId);

                            }
                        });
                        mGamelayout.addView(view);
                    }
                }
            }

            @Override
            public void onFailure(Call<IndexBean> call, Throwable throwable) {
                dismissLoading();
                // A connection failure only prints to standard output, so the user sees the loader
                // vanish without feedback.
                System.out.println("连接失败");
            }
        });
    }
    /**
     * Checks whether the user may create a team for the given game and, on success, moves on to
     * arena creation.
     */
    private void judgeData(final int gameid){
        showLoading("加载中");
        // The stored token is sent with a "Bearer " prefix.
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<UserToken> call = ApiManager.getInstance().prepare(MsgService.class).judgeteam(token,gameid);
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                // Retrofit gives a null body for non-success HTTP statuses. In that case the
                // method returns silently after hiding the loader.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode()==200){
                    Intent i = new Intent(TeanGameChoiceActivity.this,TeamArenaCreate.class);
                    // The id is passed as a string, for example 7 becomes "7", so the receiving
                    // screen must read it as a string extra.
                    i.putExtra("gameid",gameid+"");
                    startActivity(i);
                    // Finishing removes this chooser from the back stack.
                    finish();
                }else{
                    showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable throwable) {
                dismissLoading();
                // As with the category request, a failure here only logs to standard output.
                System.out.println("连接失败");
            }
        });

    }
}
