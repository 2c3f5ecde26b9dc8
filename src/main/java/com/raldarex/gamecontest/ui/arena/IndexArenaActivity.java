/*
 * Loads one arena's details from the server by the "id" intent extra and fills a detail screen
 * with them. initViews binds every view first and then calls initData, whose asynchronous callback
 * writes into those views, so that order matters. On a 200 code the header shows either team or
 * user identity and the player accounts go into a RecyclerView adapter. The header and the
 * challenge button then gain click listeners that open profile or challenge screens with values
 * from the same response. Any other code sends the user to mobile login and closes this screen.
 */
package com.raldarex.gamecontest.ui.arena;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.IndexArenaPersonAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.models.ArenaDetailBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.user.MobileLoginActivity;
import com.raldarex.gamecontest.ui.views.AvatarView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

//舞台详情(首页)
public class IndexArenaActivity extends BaseActivity {

    private RelativeLayout arenaplayer;
    private RecyclerView mPlayRecycler;
    private Toolbar mToolbar;
    private TextView mMode;
    private TextView mPrize;
    private TextView mNumber;
    private TextView mServer;
    private TextView mContact;
    private TextView mStart;
    private Button mSendChallenge;
    private ImageView advertising;
    /**
     * Accounts from the response's game_account list; the player adapter is built on it, one row
     * per entry.
     */
    private List<String> list;


    private TextView mRule;
    private TextView mChallenge;


    private TextView mUserName;
    private AvatarView avatarView;

    private String id;

    private String gameId;
    private String model;
    private String prize;
    private String number_limit;
    private String start_time;
    private String server_area;
    private String contact;
    private String rule;
    private String challenge_need_money;

    private int user_id;
    private int is_team;
    private int team_id;
    private int position;

    @Override
    protected void initViews() {
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_challenge);
        // initData sends the request with this value as given, so a missing "id" extra still fires
        // the request with null.
        id = getIntent().getStringExtra("id");
        mPlayRecycler = (RecyclerView) findViewById(R.id.playerrecycler);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mPlayRecycler.setLayoutManager(linearLayoutManagers);
        advertising=(ImageView)findViewById(R.id.advertising);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRule = (TextView) findViewById(R.id.game_rules);
        mMode = (TextView) findViewById(R.id.game_modes);
        mPrize = (TextView) findViewById(R.id.game_prizes);
        mNumber = (TextView) findViewById(R.id.game_numbers);
        mStart = (TextView) findViewById(R.id.game_dates);
        mServer = (TextView) findViewById(R.id.game_areas);
        mContact = (TextView) findViewById(R.id.game_phones);
        mChallenge = (TextView) findViewById(R.id.game_ups);
        mSendChallenge = (Button) findViewById(R.id.btn_arena);
        avatarView = (AvatarView) findViewById(R.id.avatar);
        mUserName = (TextView) findViewById(R.id.name);
        arenaplayer = (RelativeLayout) findViewById(R.id.arenaplayer);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // Called last because the response callback writes into the views bound above.
        initData();
    }

    private void initData() {
        // Each callback path dismisses this loading indicator, on success or failure.
        showLoading("加载中");
        Call<ArenaDetailBean> call = ApiManager.getInstance().prepare(MsgService.class).getarenadetail(id);
        call.enqueue(new retrofit2.Callback<ArenaDetailBean>() {
            @Override
            public void onResponse(Call<ArenaDetailBean> call, Response<ArenaDetailBean> response) {
                dismissLoading();
                // Only code 200 fills the screen; any other code goes to the login branch at the
                // end.
                if (response.body().getCode() == 200) {

                    // An is_team value of 1 shows the team name and logo; any other value shows
                    // the user's name and avatar.
                    if (response.body().getData().getIs_team() == 1) {
                        mUserName.setText(response.body().getData().getTeam_name());
                        Glide.with(IndexArenaActivity.this).load(response.body().getData().getTeam_logo()).into(avatarView);
                    } else {
                        mUserName.setText(response.body().getData().getUser_name());
                        Glide.with(IndexArenaActivity.this).load(response.body().getData().getUser_avatar()).into(avatarView);
                    }
                    // Only type 2 reveals the promotional image; for other types the code leaves
                    // its visibility untouched.
                    if(response.body().getData().getType()==2){
                        advertising.setVisibility(View.VISIBLE);
                        Glide.with(IndexArenaActivity.this).load(response.body().getData().getFirm_propaganda_pic()).into(advertising);
                    }

                    mRule.setText(response.body().getData().getRule());
                    mMode.setText(response.body().getData().getModel());
                    // The prize and the challenge cost get a currency suffix and the number limit
                    // gets a count suffix, each by string concatenation with the raw value.
                    mPrize.setText(response.body().getData().getPrize() + "竞币");
                    mNumber.setText(response.body().getData().getNumber_limit()+"人");
                    mStart.setText(response.body().getData().getStart_time());
                    mServer.setText(response.body().getData().getServer_area());
                    mContact.setText(response.body().getData().getContact());
                    mChallenge.setText(response.body().getData().getChallenge_need_money() + "竞币");
                    list = response.body().getData().getGame_account();
                    IndexArenaPersonAdatper arenaPersonPlayerAdatper = new IndexArenaPersonAdatper(IndexArenaActivity.this, list);
                    mPlayRecycler.setAdapter(arenaPersonPlayerAdatper);
                    // Listeners are attached only on a successful response, so taps before loading
                    // finishes, or after a failure, do nothing.
                    arenaplayer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This tests the same is_team flag as the header above, so the avatar
                            // shown and the profile opened always agree.
                            if (response.body().getData().getIs_team() != 1) {
                                Intent intent = new Intent(IndexArenaActivity.this, ArenaPersonActivity.class);
                                intent.putExtra("user_id", response.body().getData().getUser_id());
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(IndexArenaActivity.this, ArenaTeamActivity.class);
                                intent.putExtra("team_id", response.body().getData().getTeam_id());
                                startActivity(intent);
                            }
                        }
                    });
                    // The extras are read from the captured response at tap time, passing the
                    // arena id, the team flag, the player limit and the challenge cost to the
                    // challenge screen.
                    mSendChallenge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent i = new Intent(IndexArenaActivity.this, SendArenaChallengeActivity.class);
                            i.putExtra("number_limit",response.body().getData().getNumber_limit());
                            i.putExtra("id", response.body().getData().getId());
                            i.putExtra("is_team", response.body().getData().getIs_team());
                            i.putExtra("challenge_need_money", response.body().getData().getChallenge_need_money());
                            startActivity(i);
                        }
                    });

                } else {
                    // Every non-200 code is handled the same way: the login screen opens and this
                    // screen finishes.
                    MobileLoginActivity.launch(IndexArenaActivity.this);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ArenaDetailBean> call, Throwable throwable) {
                // A network failure only hides the loading indicator and prints to standard
                // output; the screen stays with empty fields and no click listeners.
                dismissLoading();
                System.out.println("连接失败");
            }
        });
    }

}
