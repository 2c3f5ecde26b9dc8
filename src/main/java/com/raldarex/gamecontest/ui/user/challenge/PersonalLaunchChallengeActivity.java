/*
 * Shows a player's profile and lets the user start a challenge against that player. The name,
 * avatar, win and loss counts all come from the launching intent, and nothing is fetched here. The
 * win rate is computed locally from those counts. The button starts ChallerformActivity with the
 * player's id.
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

public class PersonalLaunchChallengeActivity extends BaseActivity {
    private Button  btn_login;
    private TextView mName,mWin,mLose,winning1;
    private Toolbar mToolbar;
    /**
     * user_id is read from the extra "id" but forwarded to the next screen under the key
     * "user_id".
     */
    private int win,lose,user_id;
    private String user_avatar,name;
    private CircleImageView avatarView;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_personallaunch_layout);
        Intent intent = getIntent();
        user_id = intent.getIntExtra("id",0);
        win = intent.getIntExtra("win",0);
        lose = intent.getIntExtra("lose",0);
        user_avatar = intent.getStringExtra("user_avatar");
        name = intent.getStringExtra("name");
        mName = (TextView) findViewById(R.id.name);
        mWin = (TextView) findViewById(R.id.win);
        mLose = (TextView) findViewById(R.id.lose);
        btn_login = (Button) findViewById(R.id.btn_login);
        winning1 = (TextView) findViewById(R.id.winning1);
        avatarView = (CircleImageView) findViewById(R.id.avatar);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(name+"的详细信息");
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                PersonalLaunchChallengeActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });
        Glide.with(this)
                .load(user_avatar)
                .into(avatarView);
        mLose.setText(lose+"场");
        mWin.setText(win+"场");
        mName.setText(name);
        // Total games played; the percentage below divides by it.
        int num = win + lose;
        // The format follows the device's default locale, so the decimal separator can differ
        // between devices.
        NumberFormat numberFormat = NumberFormat.getInstance();
        // Caps the percentage at two decimals: 2 wins and 1 loss give 2/3*100 = 66.666…, which is
        // shown as "66.67".
        numberFormat.setMaximumFractionDigits(2);
        // no games played yet: show 0% instead of NaN
        String result =  numberFormat.format(num == 0 ? 0 : win/(float)num*100);
        winning1.setText(result+"%");
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PersonalLaunchChallengeActivity.this,ChallerformActivity.class);
                intent.putExtra("user_id",user_id);
                // This screen is not finished, so backing out of the game picker returns to the
                // profile.
                startActivity(intent);
            }
        });
    }
}
