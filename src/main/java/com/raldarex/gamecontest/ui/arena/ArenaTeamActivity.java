/*
 * Shows a team's profile: logo, name, game, win and loss counts and a win rate. The team id comes
 * from ArenaActivity's intent. initViews hides the button and then starts a single getTeamDetail
 * request, whose callback fills the views on code 200 and otherwise shows the server's message as
 * a toast.
 */
package com.raldarex.gamecontest.ui.arena;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.models.TeamDetailBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.CircleImageView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.text.NumberFormat;

import retrofit2.Call;
import retrofit2.Response;

public class ArenaTeamActivity extends BaseActivity {
    private CircleImageView avatarView;
    private TextView mName;
    private TextView mWin;
    private TextView mLose;
    private TextView mGame_name;
    private Button btn_login;
    private String user_avatar;
    private String name;
    private String game_name;
    private int win, lose;
    private TextView winning1;
    private int team_id, game_id;
    private Toolbar mToolbar;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_teamlaunch_layout);
        Intent intent=getIntent();
        // A missing team_id falls back to 0 and is still sent to getTeamDetail.
        team_id=intent.getIntExtra("team_id",0);
        mName = (TextView) findViewById(R.id.name);
        mWin = (TextView) findViewById(R.id.win);
        mLose = (TextView) findViewById(R.id.lose);
        btn_login = (Button) findViewById(R.id.btn_login);
        winning1 = (TextView) findViewById(R.id.winning1);
        avatarView = (CircleImageView) findViewById(R.id.avatar);
        mGame_name = (TextView) findViewById(R.id.game_name);
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // The button is hidden before the data loads, so it never shows on this screen.
        btn_login.setVisibility(View.GONE);
        initData();
    }

    private void initData() {
        // Closed by dismissLoading in both callbacks, on success and on failure alike.
        showLoading("加载中");
        Call<TeamDetailBean> call = ApiManager.getInstance().prepare(MsgService.class).getTeamDetail(team_id);
        call.enqueue(new retrofit2.Callback<TeamDetailBean>() {
            @Override
            public void onResponse(Call<TeamDetailBean> call, Response<TeamDetailBean> response) {
                dismissLoading();
                // An HTTP error status goes to onFailure. Other codes show
                // the server message as a toast.
                if(response.body().getCode()==200){
                // The logo is nested in an object; a team without one loads no image.
                if (response.body().getData().getTeam_logo() != null) {
                    Glide.with(ArenaTeamActivity.this).load(response.body().getData().getTeam_logo().getUrl()).into(avatarView);
                }
                mLose.setText(response.body().getData().getLose() + "场");
                mWin.setText(response.body().getData().getWin() + "场");
                mName.setText(response.body().getData().getName());
                // Unlike the person page, this page also shows the team's game name.
                mGame_name.setText(response.body().getData().getGame_name());
                // total is wins plus losses; 0 shows "0%" instead of dividing.
                int total=response.body().getData().getWin() + response.body().getData().getLose();
                if(total==0){
                    winning1.setText( 0+"%");
                }
                else{
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    // Two decimals at most, using NumberFormat's default half-even rounding and
                    // the default locale's separators.
                    numberFormat.setMaximumFractionDigits(2);
                    // Float division, then scaling: 3 wins and 1 loss give 3f/4*100 = 75, shown as
                    // "75%"; 1 win and 2 losses give about 33.33, shown as "33.33%".
                    String result = numberFormat.format((float)  response.body().getData().getWin()/ total* 100);
                    winning1.setText(result + "%");}

                }
                else{
                    // The toast only runs for a body with a non-200 code; the views keep their
                    // layout defaults.
                    showToast(response.body().getMsg());
                }}
            @Override
            public void onFailure(Call<TeamDetailBean> call, Throwable throwable) {
                dismissLoading();
                System.out.println("请求失败");
                // Failures are only logged; no toast is shown, unlike in the non-200 branch.
                System.out.println(throwable.getMessage());
            }
        });
    }
}
