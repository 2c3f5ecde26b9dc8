/*
 * Adds one player to a team. The team id comes from the launching intent, and the name, game id
 * and contact come from the form. The request is sent with BarService.TeamPlayerCreate. On success
 * the screen closes; on any failure the form stays filled so the user can try again.
 */
package com.raldarex.gamecontest.ui.user.team;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.BarService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.reqparams.AddTeamPlayerParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.Toolbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加战队成员: the form of an AddTeamPlayerParam for the team in the "team_id" extra, sent with
 * BarService.TeamPlayerCreate. Skipped optional fields go out as null; avatar keeps its default 0.
 */
public class AddTeamPlayerActivity extends BaseActivity {
    private Toolbar mToolbar;
    private EditText real_name;   //队员姓名
    private EditText game_id;     //游戏ID
    private EditText contact;     //联系方式
    private Button btn_submit;
    private int mTeamId;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_addteamplayer);
        // If the extra is missing, the team id is 0, and that 0 is sent as is.
        mTeamId = getIntent().getIntExtra("team_id", 0);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        real_name = (EditText) findViewById(R.id.real_name);
        game_id = (EditText) findViewById(R.id.game_id);
        contact = (EditText) findViewById(R.id.contact);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPlayer();
            }
        });
    }

    private void addPlayer() {
        // The player's name is the only required field. Nothing is sent and no loading dialog
        // appears until it is filled.
        if (TextUtils.isEmpty(real_name.getText().toString())) {
            showToast("队员姓名必填项，请填写");
            return;
        }
        showLoading("添加队员中");
        AddTeamPlayerParam param = new AddTeamPlayerParam();
        param.team_id = mTeamId;
        param.real_name = real_name.getText().toString();
        // An empty optional field becomes null instead of "", so the request carries no value for
        // it.
        param.game_id = TextUtils.isEmpty(game_id.getText().toString()) ? null : game_id.getText().toString();
        param.contact = TextUtils.isEmpty(contact.getText().toString()) ? null : contact.getText().toString();
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<UserToken> call = ApiManager.getInstance().prepare(BarService.class).TeamPlayerCreate(param, token);
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                // Retrofit gives a null body for non-2xx responses, so an HTTP error shows only
                // the generic message.
                if (response.body() == null) {
                    showToast("添加失败");
                } else if (response.body().getCode() == 200) {
                    showToast("队员添加成功");
                    // Closing after success returns to the caller. A failure keeps this screen
                    // open.
                    finish();
                } else {
                    showToast("添加失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                dismissLoading();
                showToast("添加失败");
            }
        });
    }
}
