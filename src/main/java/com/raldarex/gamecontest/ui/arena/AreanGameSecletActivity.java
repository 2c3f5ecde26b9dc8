/*
 * Lets the user pick a game before browsing arenas. It fetches the game categories once, builds
 * one tile for each child of the first category in a horizontal layout, and on a tap opens
 * ArenaListActivity for that game. The is_team and type strings from the caller are kept in fields
 * and forwarded unchanged with the chosen game id, so this screen only adds the game to a filter
 * chosen elsewhere. The request starts at the end of initViews, after the views exist, because the
 * callback writes into mGamelayout.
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
import com.raldarex.gamecontest.models.IndexBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.NoDoubleClickListener;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AreanGameSecletActivity extends BaseActivity {


    private RecyclerView mRecyclerView;
    private LinearLayout mGamelayout;
    private LinearLayout mArenalayout;
    private Toolbar mToolbar;
    private GameAdatper mAdapter;
    private List<IndexBean.DataBean.ChilredBean> mlist;
    private String is_team;
    /**
     * is_team and type are read as strings and passed on as strings; ArenaListActivity reads them
     * back with getStringExtra, so the extra types must match.
     */
    private String type;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_gamechoice);
        //获取intent
        Intent intent = getIntent();
        is_team = intent.getStringExtra("is_team");
        type = intent.getStringExtra("type");
        mRecyclerView = (RecyclerView) findViewById(R.id.games);
        mGamelayout = (LinearLayout) findViewById(R.id.games_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        initData();
    }

    private void initData() {
        // The loading dialog is dismissed in both callbacks, so every finished request clears it.
        showLoading("加载中");
        Call<IndexBean> call = ApiManager.getInstance().prepare(MsgService.class).getGameCategories();
        call.enqueue(new retrofit2.Callback<IndexBean>() {
            @Override
            public void onResponse(Call<IndexBean> call, Response<IndexBean> response) {
                dismissLoading();
                // The data list must be non-empty before list.get(0) below; a code other than 200
                // leaves the layout without tiles and shows no message.
                if (response.body().getCode() == 200 && !response.body().getData().isEmpty()) {
                    List<IndexBean.DataBean> list = response.body().getData();
                    // Only the first DataBean is used; an empty data list shows no tiles.
                    mlist = list.get(0).getChilred();
                    mAdapter=new GameAdatper(AreanGameSecletActivity.this,mlist);
                    for (int i = 0; i < mlist.size(); i++) {
                        View view= View.inflate(AreanGameSecletActivity.this,R.layout.game_item_layout,null);
                        ImageView ivLogo = (ImageView) view.findViewById(R.id.fruit_image);
                        TextView tvTitle=(TextView)view.findViewById(R.id.fruit_name);
                        Glide.with(AreanGameSecletActivity.this).load(mlist.get(i).getIcon()).into(ivLogo);
                        tvTitle.setText(mlist.get(i).getName());
                        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        //取得窗口属性
                        Display display=AreanGameSecletActivity.this.getWindow().getWindowManager().getDefaultDisplay();
                        DisplayMetrics dm=new DisplayMetrics();
                        display.getMetrics(dm);
                        // Each tile is a third of the screen width in pixels, e.g. a 1080 px wide
                        // screen gives 360 px tiles, so three tiles span the width.
                        params.width=dm.widthPixels/3;
                        view.setLayoutParams(params);
                        view.setTag(i);
                        // Copied into a final local because the anonymous listener can only
                        // capture effectively final variables; it fixes which game each tile
                        // opens.
                        final int finalI = i;
                        view.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onClick(View v) {
                                int gameId = mlist.get(finalI).getId();
                                Intent i = new Intent(AreanGameSecletActivity.this, ArenaListActivity.class);
                                // The id is sent as a string because ArenaListActivity reads
                                // gameid with getStringExtra and forwards it to getArenaList.
                                i.putExtra("gameid", gameId + "");
                                i.putExtra("is_team", is_team);
                                i.putExtra("type", type);
                                startActivity(i);
                                // Finishing here means that going back from the arena list skips
                                // this picker.
                                finish();
                            }
                        }

                        );
                        mGamelayout.addView(view);
                    }
                }
            }

            @Override
            public void onFailure(Call<IndexBean> call, Throwable throwable) {
                dismissLoading();
                // A failed request is only logged; the screen stays without tiles and nothing
                // retries.
                System.out.println("连接失败");
            }
        });
    }

}
