/*
 * Lists the arenas for one game and hands a tapped arena to ArenaActivity. The game id, is_team
 * and type strings come from AreanGameSecletActivity and are sent unchanged as the filter of a
 * single getArenaList request started from initViews. When the reply has code 200, the response
 * list becomes both the adapter's data and the source the click handler reads from, so the tapped
 * index and the whole list are forwarded together.
 */
package com.raldarex.gamecontest.ui.arena;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.ArenaAdatper;
import com.raldarex.gamecontest.adatper.GameAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.models.ArenaBean;
import com.raldarex.gamecontest.models.IndexBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.EmptyRecyclerView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ArenaListActivity extends BaseActivity {

    private LinearLayout mGamelayout;
    private LinearLayout mArenalayout;
    private Toolbar mToolbar;
    private GameAdatper mAdapter;
    private ArenaAdatper mArenaAdatper;
    private EmptyRecyclerView mArenaRecyclerView;
    private List<IndexBean.DataBean.ChilredBean> mlist;
    /**
     * All three are kept as the strings received; if an extra is missing, null is passed through
     * to the request.
     */
    private String gameid,is_team,type;
    private View mEmptyView;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_arenalist);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        Intent intent = getIntent();
        is_team = intent.getStringExtra("is_team");
        gameid = intent.getStringExtra("gameid");
        type=intent.getStringExtra("type");
        mArenaRecyclerView = (EmptyRecyclerView) findViewById(R.id.arena);
        mEmptyView = findViewById(R.id.id_empty_view);
        mGamelayout = (LinearLayout) findViewById(R.id.games_layout);
        mArenalayout = (LinearLayout) findViewById(R.id.arena_layout);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        mArenaRecyclerView.setLayoutManager(linearLayoutManagers);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // Called last so the recycler view, the empty view and the toolbar are bound before the
        // callback uses them.
        initAeanData(gameid, is_team, type);
    }

    private void initAeanData(String gameId, String is_team, String type) {
        Call<ArenaBean> call = ApiManager.getInstance().prepare(MsgService.class).getArenaList(gameId, is_team, type);
        call.enqueue(new retrofit2.Callback<ArenaBean>() {
            @Override
            public void onResponse(Call<ArenaBean> call, Response<ArenaBean> response) {
                // An HTTP error status goes to onFailure. Other codes and failures leave the
                // list unset, so no empty view is attached either.
                if (response.body().getCode() == 200) {
                    // final so the click listener below can read it; it is the same list object
                    // the adapter shows, so index i matches the tapped row.
                    final List<ArenaBean.DataBean> list = response.body().getData();
                    mArenaAdatper = new ArenaAdatper(ArenaListActivity.this, list);
                    mArenaRecyclerView.setAdapter(mArenaAdatper);
                    mArenaRecyclerView.setEmptyView(mEmptyView);
                    // The listener type is GameAdatper's OnItemClickListener, which ArenaAdatper
                    // accepts.
                    mArenaAdatper.setOnItemClickListener(new GameAdatper.OnItemClickListener() {
                        @Override
                        public void onClick(View view, int i) {
                            Intent intent = new Intent(ArenaListActivity.this, ArenaActivity.class);
                            intent.putExtra("rule", list.get(i).getRule());
                            intent.putExtra("model", list.get(i).getModel());
                            intent.putExtra("prize", list.get(i).getPrize());
                            // number_limit, challenge_need_money, id and the game id are turned
                            // into strings with + "" because ArenaActivity reads them with
                            // getStringExtra.
                            intent.putExtra("number_limit", list.get(i).getNumber_limit() + "");
                            intent.putExtra("start_time", list.get(i).getStart_time());
                            intent.putExtra("server_area", list.get(i).getServer_area());
                            intent.putExtra("contact", list.get(i).getContact());
                            intent.putExtra("challenge_need_money", list.get(i).getChallenge_need_money() + "");
                            intent.putExtra("id", list.get(i).getId() + "");
                            intent.putExtra("gameId", list.get(i).getGame_id() + "");
                            // is_team, team_id and user_id keep the getters' types; ArenaActivity
                            // reads them with getIntExtra, so these extras must stay ints or it
                            // falls back to 0.
                            intent.putExtra("is_team", list.get(i).getIs_team());
                            intent.putExtra("team_id", list.get(i).getTeam_id());
                            intent.putExtra("team_name", list.get(i).getTeam_name());
                            intent.putExtra("team_logo", list.get(i).getTeam_logo());
                            intent.putExtra("user_avatar", list.get(i).getUser_avatar());
                            intent.putExtra("user_name", list.get(i).getUser_name());
                            intent.putExtra("user_id", list.get(i).getUser_id());
                            // position and the full list go to ArenaActivity, which passes both to
                            // its player adapter.
                            intent.putExtra("position",i);
                            // The cast is needed because putExtra takes a Serializable here; it
                            // succeeds only if the list object built from the response is
                            // serializable.
                            intent.putExtra("list",(Serializable) list);
                            startActivity(intent);
                        }

                    });
                }
            }

            @Override
            public void onFailure(Call<ArenaBean> call, Throwable throwable) {
                // Failures are only printed; the list stays without an adapter, and this screen
                // shows no loading indicator.
                System.out.println(throwable.getMessage());
            }
        });
    }

}
