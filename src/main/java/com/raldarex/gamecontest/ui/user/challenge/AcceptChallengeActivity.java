/*
 * Accepts a challenge for the arena whose id arrives in the launching intent. The button opens a
 * confirmation dialog, and only its positive button calls SendChallengs. That method packs the
 * contact field and the single game-account field into a SendParam, shows a loading indicator and
 * posts the request with the stored token. The callback hides the indicator; on body code 200 it
 * shows a toast and closes the screen, and otherwise it shows a failure toast and leaves the
 * screen open.
 */
package com.raldarex.gamecontest.ui.user.challenge;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.UserService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.reqparams.SendParam;
import com.raldarex.gamecontest.ui.BaseActivity;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcceptChallengeActivity extends BaseActivity {
    private Button mSendChallengeButton;
    MaterialDialog mMaterialDialog;
    private EditText mPlayerfour,contact_phone;
    /**
     * Arena id taken from the intent extra "id"; it is 0 when the extra is absent, and it is sent
     * to the server as text.
     */
    private int id;

    private LinearLayout  player_four_layout;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_acceptchallenge);
        mPlayerfour = (EditText) findViewById(R.id.play_edit_four);

        player_four_layout = (LinearLayout) findViewById(R.id.player_four_layout);
        contact_phone = (EditText) findViewById(R.id.contact_phone);


        mSendChallengeButton = (Button) findViewById(R.id.btn_createarena);
        Intent intent = getIntent();
        // Read once at view setup, so every confirmation on this screen targets the same arena.
        id = intent.getIntExtra("id",0);
        mSendChallengeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showArertDialog();
            }
        });

        // Set visible in code whatever the layout file declares, so the fourth-player account
        // field always shows here.
        player_four_layout.setVisibility(View.VISIBLE);
    }


    private void showArertDialog() {

        mMaterialDialog = new MaterialDialog(this)
                .setTitle("提示")
                .setMessage("确定要接受该挑战吗")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request starts, so only the loading
                        // indicator is on screen while the call runs.
                        mMaterialDialog.dismiss();
                        SendChallengs();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();

    }
    private void SendChallengs(){
        SendParam param = new SendParam();
        param.contact = contact_phone.getText().toString();
        param.arenas_id = ""+id;
        // Only one account field exists on this screen, so the account array always holds exactly
        // one entry, which may be an empty string.
        String[] plays={mPlayerfour.getText().toString()};
        param.setChallenge_game_account(plays);
        showLoading("接受挑战中");
        // The stored token gets a "Bearer " prefix and goes as the second argument to
        // sendChallenge, apart from the request body.
        String token = "Bearer "+UserManager.getInstance().getToken();
        Call<UserToken> call = ApiManager.getInstance().prepare(UserService.class).sendChallenge(param,token);
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                // Success depends on the code inside the body, not the HTTP status. Any code other
                // than 200 keeps the screen open so the user can try again.
                if (response.body().getCode()==200 ) {
                    showToast("挑战成功");
                    AcceptChallengeActivity.this.finish();
                } else {
                    showToast("挑战失败");
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                // Reached when no response arrives at all; the loading indicator is dismissed on
                // this path as well as on the response path.
                dismissLoading();
                showToast("网络错误");
            }
        });
    }
}
