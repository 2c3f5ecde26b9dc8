/*
 * Shows one enrolled player's details for a match, fetched from the server with the match id and
 * player id passed in by MacthPersonActivity. enroll_type picks the layout before the request is
 * sent. "1" hides the team name and team roster views and keeps the player's match game id, while
 * any other value hides that single field and keeps the team views. When the response arrives,
 * both text fields are filled anyway and the roster list gets an adapter. Whichever views were
 * hidden stay out of sight.
 */
package com.raldarex.gamecontest.ui.user.me;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.MatchPersonInfoAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.EnrollInfoBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 报名选手信息
 */

public class MatchPersonInfoActivity extends BaseActivity {
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private TextView mName;
    private TextView team_text;
    private LinearLayout namelayout;
    /**
     * The match id, player id and enroll type all come from the launching Intent; initData reads
     * id and personid, so they must be assigned before it runs.
     */
    private String id;
    private String personid;
    private String enroll_type;
    private TextView mPlayerName;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_matchpersoninfo);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mName = (TextView) findViewById(R.id.name);
        namelayout = (LinearLayout) findViewById(R.id.namelayout);
        team_text = (TextView) findViewById(R.id.team_text);
        mPlayerName = (TextView) findViewById(R.id.player_name);
        mRecyclerView = (RecyclerView) findViewById(R.id.player);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        // Only the layout manager is set here; the adapter is attached later, once the enroll info
        // arrives.
        mRecyclerView.setLayoutManager(linearLayoutManagers);
        id = getIntent().getStringExtra("id");
        personid = getIntent().getStringExtra("playerid");
        enroll_type = getIntent().getStringExtra("enroll_type");
        mToolbar .setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        // Only the exact string "1" selects the single-player layout. The title is also only
        // changed in that branch, so team entries keep the layout's own toolbar title.
        if (enroll_type.equals("1")) {
            mRecyclerView.setVisibility(View.GONE);
            mName.setVisibility(View.GONE);
            team_text.setVisibility(View.GONE);
            namelayout.setVisibility(View.GONE);
            mToolbar.setTitle("选手信息");
        } else {
            mPlayerName.setVisibility(View.GONE);
        }

        // Called last, after the extras are read and the views are toggled, because the request
        // needs id and personid.
        initData();

    }

    private void initData() {
        showLoading("加载中");
        // The token is sent in the HTTP bearer scheme, as "Bearer " followed by the stored token.
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<EnrollInfoBean> call = ApiManager.getInstance().prepare(MsgService.class).getMatchEnrollInfo(id, personid, token);
        call.enqueue(new Callback<EnrollInfoBean>() {
            @Override
            public void onResponse(Call<EnrollInfoBean> call, Response<EnrollInfoBean> response) {
                dismissLoading();
                // An HTTP error status goes to onFailure; any code other than 200 leaves the
                // screen empty with no message.
                if (response.body().getCode() == 200) {
                    // The team name and the match game id are both written, whatever enroll_type
                    // chose; one of the two target views is hidden.
                    mName.setText(response.body().getData().getTeam_info().getTeam_name());
                    mPlayerName.setText(response.body().getData().getMatch_game_id());
                    List<EnrollInfoBean.DataBean.TeamPlayInfoBean> list = response.body().getData().getTeam_play_info();
                    // The adapter is built from the response list; until this point the roster has
                    // no adapter, so nothing is drawn in it.
                    MatchPersonInfoAdatper matchPersonInfoAdatper = new MatchPersonInfoAdatper(MatchPersonInfoActivity.this, list);
                    mRecyclerView.setAdapter(matchPersonInfoAdatper);
                }
            }

            @Override
            public void onFailure(Call<EnrollInfoBean> call, Throwable throwable) {
                dismissLoading();
                // A network failure is only printed to standard output; the screen keeps its empty
                // views.
                System.out.println("连接失败");
            }
        });
    }
}
