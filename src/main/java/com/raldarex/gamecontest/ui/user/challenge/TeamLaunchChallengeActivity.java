/*
 * Shows a team's record passed in through intent extras and opens TeamChallerformActivity to
 * challenge it. initViews reads the team id, wins, losses, avatar, name, game id and game name,
 * fills the views, loads the avatar with Glide, and computes a win rate. The button forwards id
 * and game_id as the extras team_id and game_id, which the form reads.
 */
package com.raldarex.gamecontest.ui.user.challenge;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.CircleImageView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.text.NumberFormat;

/*
战队详情界面，可从此处向该战队发起挑战
 */

public class TeamLaunchChallengeActivity extends BaseActivity{


    /**
     * Missing int extras default to 0, so a launch without them shows 0 wins, 0 losses and a 0%
     * rate.
     */
    private int id,win,lose,game_id;
    private CircleImageView avatarView;

    private Toolbar mToolbar;
    private TextView winning1,mName,mGame_name;
    private TextView mWin, mLose;
    private Button btn_login;
    private String user_avatar, name,game_name;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_teamlaunch_layout);
        id = getIntent().getIntExtra("id",0);
        win = getIntent().getIntExtra("win",0);
        lose = getIntent().getIntExtra("lose",0);
        user_avatar = getIntent().getStringExtra("user_avatar");
        name = getIntent().getStringExtra("name");

        game_id = getIntent().getIntExtra("game_id",0);
        game_name =getIntent().getStringExtra("game_name");

        mName = (TextView) findViewById(R.id.name);
        mWin = (TextView) findViewById(R.id.win);
        mLose = (TextView) findViewById(R.id.lose);
        btn_login = (Button)findViewById(R.id.btn_login);

        winning1 = (TextView)findViewById(R.id.winning1);
        avatarView = (CircleImageView) findViewById(R.id.avatar);
        mGame_name = (TextView)findViewById(R.id.game_name);

        mToolbar = (Toolbar)findViewById(R.id.toolbar);

        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                //左边点击事件，这里可以finish了自己
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        Glide.with(TeamLaunchChallengeActivity.this).load(user_avatar).into(avatarView);
        mGame_name.setText(game_name);
        mLose.setText(lose+"场");
        mWin.setText(win+"场");
        mName.setText(name);
        // The total sets the divisor for the win rate; it is zero when both counts are zero.
        int all = win+lose;

        NumberFormat numberFormat = NumberFormat.getInstance();//数字格式
        numberFormat.setMaximumFractionDigits(2);//设置百分比保留位数

        //没有比赛记录时胜率按0处理
        String percent = numberFormat.format(all == 0 ? 0 : (float) win/ all *100);

        winning1.setText(percent+"%");

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TeamLaunchChallengeActivity.this,TeamChallerformActivity.class);
                // Only id and game_id are forwarded; id arrives as team_id, which the form sends
                // as be_challenged_team_id.
                intent.putExtra("team_id",id);
                intent.putExtra("game_id",game_id);
                startActivity(intent);
            }
        });

    }
}
