/*
 * Shows a row of game tiles fetched from the server so the user can pick the game for a challenge
 * against another player. initViews reads the target user_id, wires the toolbar and then calls
 * initData, which requests the game categories. When the body code is 200 and the list is
 * non-empty, initData takes the first category's children and inflates one tile per child into
 * games_layout. Tapping a tile starts SendChallerActivity with that game's id and the user_id,
 * then finishes this picker.
 */
package com.raldarex.gamecontest.ui.user.challenge;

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
import com.raldarex.gamecontest.models.IndexBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.NoDoubleClickListener;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChallerformActivity extends BaseActivity {
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private GameAdatper mAdapter;
    private List<IndexBean.DataBean.ChilredBean> mlist;
    private LinearLayout mGamelayout,mArenalayout;
    /**
     * Id of the player being challenged, passed on unchanged to SendChallerActivity; it is 0 if
     * the extra is missing.
     */
    private int user_id;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_gamechoice);
        mGamelayout = (LinearLayout) findViewById(R.id.games_layout);
        Intent intent = getIntent();
        user_id = intent.getIntExtra("user_id",0);
        mRecyclerView = (RecyclerView) findViewById(R.id.games);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                ChallerformActivity.this.finish();
            }

            @Override
            public void rightClick() {
            }
        });
        // Called last, after the views exist, because the response callback adds tiles to
        // mGamelayout.
        initData();
    }
    private void initData() {
        showLoading("加载中");
        Call<IndexBean> call = ApiManager.getInstance().prepare(MsgService.class).getGameCategories();
        call.enqueue(new Callback<IndexBean>() {
            @Override
            public void onResponse(Call<IndexBean> call, Response<IndexBean> response) {
                dismissLoading();
                // Views are built only when the body's code is 200 and it has a category; any other
                // answer leaves the strip empty with no message.
                if (response.body().getCode()==200 && !response.body().getData().isEmpty()) {
                    List<IndexBean.DataBean> list = response.body().getData();
                    // Only the first category's children become tiles; any later categories in the
                    // response are not shown.
                    mlist = list.get(0).getChilred();
                    mAdapter = new GameAdatper(ChallerformActivity.this, mlist);
                    // Tiles are built by hand and added to the LinearLayout one per game, in list
                    // order.
                    for (int i =0;i<mlist.size();i++){

                        View view = View.inflate(ChallerformActivity.this, R.layout.game_item_layout, null);
                        ImageView ivLogo = (ImageView) view.findViewById(R.id.fruit_image);
                        TextView tvTitle = (TextView) view.findViewById(R.id.fruit_name);
                        Glide.with(ChallerformActivity.this).load(mlist.get(i).getIcon())
                                .into(ivLogo);
                        tvTitle.setText(mlist.get(i).getName());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Display metrics are read for each tile, and the result is the same every
                        // time.
                        Display display = getWindow().getWindowManager().getDefaultDisplay();
                        DisplayMetrics dm = new DisplayMetrics();
                        display.getMetrics(dm);
                        // Each tile is a third of the screen's pixel width, so on a
                        // 1080-pixel-wide display a tile is 360 px and three fit across; the
                        // height follows the content.
                        params.width=dm.widthPixels / 3;
                        view.setLayoutParams(params);
                        view.setTag(i);
                        // The loop index is copied into a final local so the anonymous click
                        // listener can capture it.
                        final int finalI = i;
                        view.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onClick(View v) {
                                int num = mlist.get(finalI).getId();
                                Intent i =new Intent(ChallerformActivity.this,SendChallerActivity.class);
                                // The game id travels as a string, so id 7 becomes "7", while
                                // user_id stays an int extra.
                                i.putExtra("gameid",""+num);
                                i.putExtra("user_id",user_id);
                                startActivity(i);
                                // The picker is finished, so pressing back in SendChallerActivity
                                // skips past it.
                                ChallerformActivity.this.finish();
                            }
                        });
                        mGamelayout.addView(view);
                    }

                }
            }

            @Override
            public void onFailure(Call<IndexBean> call, Throwable throwable) {
                dismissLoading();
                // The failure is only printed to standard output; the user sees the loader
                // disappear and an empty strip of games.
                System.out.println("连接失败");
            }
        });
    }
}
