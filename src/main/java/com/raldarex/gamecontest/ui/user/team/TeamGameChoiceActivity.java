/*
 * Lets the user pick a game before registering a team. initData fetches the game categories and
 * takes the children of the first category. For each child it inflates a tile with the icon
 * (loaded through Glide) and the name, sets its width to a third of the screen and adds it to
 * mGamelayout. Tapping a tile starts RegisterTeamActivity with that game's id and closes this
 * screen. The layout is bound in initViews before initData runs, because the callback adds tiles
 * to it.
 */
package com.raldarex.gamecontest.ui.user.team;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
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
import retrofit2.Response;

/**
 * 游戏选择
 */
public class TeamGameChoiceActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    private GameAdatper mAdapter;
    /**
     * Children of the first category. Each tile's click listener reads its game from this field by
     * index at tap time.
     */
    private List<IndexBean.DataBean.ChilredBean> mlist;
    private LinearLayout mGamelayout;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_gamechoice);
        mRecyclerView = (RecyclerView) findViewById(R.id.games);
        mGamelayout = (LinearLayout) findViewById(R.id.games_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation for the games recycler; the tiles themselves go into mGamelayout.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                TeamGameChoiceActivity.this.finish();
            }

            @Override
            public void rightClick() {
            }
        });

        initData();
    }


    private void initData() {
        showLoading("加载中");
        Call<IndexBean> call = ApiManager.getInstance().prepare(MsgService.class).getGameCategories();
        call.enqueue(new retrofit2.Callback<IndexBean>() {
            @Override
            public void onResponse(Call<IndexBean> call, Response<IndexBean> response) {
                dismissLoading();
                // Tiles are built only when the code is 200 and the data list has at least one
                // category. Otherwise the screen stays blank after the loading indicator is
                // dismissed.
                if (response.body().getCode() == 200 && !response.body().getData().isEmpty()) {
                    List<IndexBean.DataBean> list = response.body().getData();
                    // Only the first entry of the returned data is used; an empty data list shows
                    // no tiles.
                    mlist = list.get(0).getChilred();
                    mAdapter = new GameAdatper(TeamGameChoiceActivity.this,mlist);

                    // One tile per child game, added to mGamelayout in list order.
                    for(int i=0;i<mlist.size();i++){
                        View view = View.inflate(TeamGameChoiceActivity.this, R.layout.game_item_layout, null);
                        ImageView ivLogo = (ImageView) view.findViewById(R.id.fruit_image);
                        TextView tvTitle = (TextView) view.findViewById(R.id.fruit_name);
                        Glide.with(TeamGameChoiceActivity.this).load(mlist.get(i).getIcon()).into(ivLogo);
                        tvTitle.setText(mlist.get(i).getName());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        Display display =  TeamGameChoiceActivity.this.getWindow().getWindowManager().getDefaultDisplay();//得到手机屏幕的各种参数
                        DisplayMetrics dm = new DisplayMetrics();//创建DisplayMetrics对象
                        display.getMetrics(dm);//将显示的尺寸信息交给DisplayMetrics的对象
                        // Integer division of the screen width. A 1080-pixel-wide screen gives
                        // 360-pixel tiles, so three fit across. A 1081-pixel screen also gives
                        // 360, with one pixel left over.
                        params.width=dm.widthPixels/3;
                        view.setLayoutParams(params);
                        // The tag stores the tile's index in mlist.
                        view.setTag(i);
                        // A final copy of the loop index is needed because the anonymous listener
                        // can only capture final locals.
                        final int finalI = i;
                        view.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onClick(View v) {
                                int gameId = mlist.get(finalI).getId();
                                Intent i = new Intent(TeamGameChoiceActivity.this, RegisterTeamActivity.class);
                                // The id is turned into a String by concatenation, so the
                                // receiving screen has to read "gameid" as a string extra.
                                i.putExtra("gameid", "" + gameId);
                                startActivity(i);
                                // Finishing here means that going back from registration skips
                                // this picker and returns to the previous screen.
                                TeamGameChoiceActivity.this.finish();
                            }
                        });
                        mGamelayout.addView(view);

                    }
                }
            }

            @Override
            public void onFailure(Call<IndexBean> call, Throwable throwable) {
                dismissLoading();
                // A failure only prints to standard output; the user sees no message and no tiles.
                System.out.println("连接失败");
            }
        });

    }

}
