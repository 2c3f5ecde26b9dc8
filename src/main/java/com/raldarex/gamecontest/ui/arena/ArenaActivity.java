/*
 * Shows the details of one arena chosen in ArenaListActivity and lets the user answer its
 * challenge. Every displayed value arrives as an intent extra, so nothing is fetched here.
 * initViews reads the list, the position and the owner ids, binds the player list, and then
 * initData fills the text views from the remaining extras. Tapping the owner row opens the owner's
 * person or team page depending on is_team, and the challenge button passes the arena id, player
 * limit and stake on to SendArenaChallengeActivity.
 */
package com.raldarex.gamecontest.ui.arena;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.ArenaPersonPlayerAdatper;
import com.raldarex.gamecontest.models.ArenaBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.AvatarView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.List;

public class ArenaActivity extends BaseActivity {
    private RecyclerView mPlayRecycler;
    private TextView mRule;
    private TextView mMode;
    private TextView mPrize;
    private TextView mNumber;
    private TextView mStart;
    private TextView mServer;
    private TextView mContact;
    private TextView mChallenge;
    private Button mSendChallenge;
    private Toolbar mToolbar;
    private String rule;
    private String model;
    private String prize;
    private String number_limit;
    private String start_time;
    private String server_area;
    private String contact;
    private String challenge_need_money;
    private String id;
    private String gameId;
    /**
     * 1 marks a team arena; any other value, including the default 0 when the extra is missing, is
     * treated as a single player.
     */
    private int is_team;
    private int team_id, user_id;
    private AvatarView avatarView;
    private TextView mUserName;
    private RelativeLayout arenaplayer;
    private List<ArenaBean.DataBean> list;
    /**
     * Index of the tapped arena within list; both are handed to the player adapter.
     */
    private int position;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_challenge);
        //recyclerview初始化
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        // The unchecked cast relies on ArenaListActivity putting the whole arena list under
        // "list".
        list = (List<ArenaBean.DataBean>) intent.getSerializableExtra("list");
        is_team=intent.getIntExtra("is_team",0);
        user_id=intent.getIntExtra("user_id",0);
        team_id=intent.getIntExtra("team_id",0);
        mPlayRecycler = (RecyclerView) findViewById(R.id.playerrecycler);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mPlayRecycler.setLayoutManager(linearLayoutManagers);
        // The adapter gets the whole arena list together with the tapped index rather than a
        // single arena.
        ArenaPersonPlayerAdatper arenaPersonPlayerAdatper = new ArenaPersonPlayerAdatper(this, list, position);
        mPlayRecycler.setAdapter(arenaPersonPlayerAdatper);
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
        //点击进入个人或战队页面
        arenaplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks the profile screen: team arenas open ArenaTeamActivity with team_id and
                // others open ArenaPersonActivity with user_id, and each of those screens reads
                // its id with getIntExtra.
                if(is_team!=1){
                Intent intent = new Intent(ArenaActivity.this, ArenaPersonActivity.class);
                intent.putExtra("user_id",user_id);
                startActivity(intent);
            }
                else{
                    Intent intent = new Intent(ArenaActivity.this, ArenaTeamActivity.class);
                    intent.putExtra("team_id",team_id);
                    startActivity(intent);}
            }
        });

        //应战点击事件
        mSendChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These fields are set by initData, which runs at the end of initViews, so they
                // are filled before any click can happen.
                Intent i = new Intent(ArenaActivity.this, SendArenaChallengeActivity.class);
                i.putExtra("number_limit", number_limit);
                i.putExtra("id", id);
                i.putExtra("is_team", is_team);
                i.putExtra("challenge_need_money", challenge_need_money);
                startActivity(i);
            }
        });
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
        Intent intent = getIntent();
        rule = intent.getStringExtra("rule");
        model = intent.getStringExtra("model");
        prize = intent.getStringExtra("prize");
        // number_limit, challenge_need_money, id and gameId were turned into strings by the
        // sender, so they are read as strings and shown as they are.
        number_limit = intent.getStringExtra("number_limit");
        start_time = intent.getStringExtra("start_time");
        server_area = intent.getStringExtra("server_area");
        contact = intent.getStringExtra("contact");
        challenge_need_money = intent.getStringExtra("challenge_need_money");
        id = intent.getStringExtra("id");
        gameId = intent.getStringExtra("gameId");
        // Read again with the same key and default as in initViews, so the value does not change.
        is_team = intent.getIntExtra("is_team", 0);
        mRule.setText(rule);
        mMode.setText(model);
        // Units are appended to the raw strings: 竞币 for the prize and the stake and 人 for the
        // player limit. A missing extra shows as "null" followed by the unit.
        mPrize.setText(prize + "竞币");
        mNumber.setText(number_limit + "人");
        mStart.setText(start_time);
        mServer.setText(server_area);
        mContact.setText(contact);
        mChallenge.setText(challenge_need_money + "竞币");
        // The header shows the team's name and logo for team arenas and the user's name and avatar
        // otherwise, matching the branch used by the row click.
        if (is_team == 1) {
            mUserName.setText(intent.getStringExtra("team_name"));
            Glide.with(this).load(intent.getStringExtra("team_logo")).into(avatarView);
        } else {
            mUserName.setText(intent.getStringExtra("user_name"));
            Glide.with(this).load(intent.getStringExtra("user_avatar")).into(avatarView);
        }

    }

}
