/*
 * Lets the user challenge an arena by entering player names and a contact, then posting the
 * challenge to the server. initViews reads the arena id, player count, team flag and cost from the
 * launching Intent and shows the matching number of name rows. The send button opens a
 * confirmation dialog; confirming calls SendChallengs, which checks the terms checkbox, builds a
 * SendParam and enqueues an authenticated Retrofit call. The screen closes only when the response
 * body reports code 200. Both dialogs share the mMaterialDialog field.
 */
package com.raldarex.gamecontest.ui.arena;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.UserService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.reqparams.SendParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.Toolbar;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述  挑战
 */
public class SendArenaChallengeActivity extends BaseActivity{
    private EditText mPlayerone;
    private EditText mPlayertwo;
    private EditText mPlayerthree;
    private EditText mPlayerfour;
    private EditText mPlayerfive;

    private LinearLayout player_one_layout;
    private LinearLayout player_two_layout;
    private LinearLayout player_three_layout;
    private LinearLayout player_four_layout;
    private LinearLayout player_five_layout;

    private Button mSendChallengeButton;

    /**
     * Player count kept as text and compared against "1", "3" and "5" to decide how many name rows
     * are shown.
     */
    private String number_limit;
    private String id;
    /**
     * Read with a default of 0; a value of 1 together with a limit of "5" hides every name row.
     */
    private int is_team;
    private EditText contact_phone;
    private TextView clause;
    private CheckBox accept;
    /**
     * Used only in the confirmation message; it is not sent with the request.
     */
    private String challenge_need_money;

    /**
     * Reassigned by each dialog method; every button listener dismisses whatever dialog this field
     * holds at click time, so the most recently built one.
     */
    MaterialDialog mMaterialDialog;
    private Toolbar mToolbar;


    @SuppressLint("WrongViewCast")
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sendarenachallenge);
        mPlayerone = (EditText)findViewById(R.id.play_edit_one) ;
        mPlayertwo = (EditText)findViewById(R.id.play_edit_two) ;
        mPlayerthree = (EditText)findViewById(R.id.play_edit_three) ;
        mPlayerfour = (EditText)findViewById(R.id.play_edit_four) ;
        mPlayerfive = (EditText)findViewById(R.id.play_edit_five) ;
        player_one_layout = (LinearLayout)findViewById(R.id.player_one_layout);
        player_two_layout = (LinearLayout)findViewById(R.id.player_two_layout);
        player_three_layout = (LinearLayout)findViewById(R.id.player_three_layout);
        player_four_layout = (LinearLayout)findViewById(R.id.player_four_layout);
        player_five_layout = (LinearLayout)findViewById(R.id.player_five_layout);
        contact_phone = (EditText)findViewById(R.id.contact_phone);
        mSendChallengeButton = (Button)findViewById(R.id.btn_createarena);
        clause = (TextView)findViewById(R.id.clause);
        accept = (CheckBox)findViewById(R.id.accept);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);

        // The "number_limit" extra must be present, since equals is called on it directly; a
        // missing "id" leaves arenas_id null in the request.
        Intent intent = getIntent();
        number_limit = intent.getStringExtra("number_limit");
        id = intent.getStringExtra("id");
        is_team = intent.getIntExtra("is_team", 0);
        challenge_need_money =  intent.getStringExtra("challenge_need_money");
        // Limits other than "1", "3" or "5" leave every row at the visibility set in the layout.
        if(number_limit.equals("1")) {
            player_one_layout.setVisibility(View.VISIBLE);
        }

        if(number_limit.equals("3")){

            player_one_layout.setVisibility(View.VISIBLE);
            player_two_layout.setVisibility(View.VISIBLE);
            player_three_layout.setVisibility(View.VISIBLE);
        }

        if(number_limit.equals("5")){
            // Example: limit "5" with is_team 1 shows no rows, while is_team 0 shows all five.
            if(is_team == 1){
                player_one_layout.setVisibility(View.GONE);
                player_two_layout.setVisibility(View.GONE);
                player_three_layout.setVisibility(View.GONE);
                player_four_layout.setVisibility(View.GONE);
                player_five_layout.setVisibility(View.GONE);
            }else {

                player_one_layout.setVisibility(View.VISIBLE);
                player_two_layout.setVisibility(View.VISIBLE);
                player_three_layout.setVisibility(View.VISIBLE);
                player_four_layout.setVisibility(View.VISIBLE);
                player_five_layout.setVisibility(View.VISIBLE);
            }
        }



        // Sending always passes through the confirmation dialog; the terms checkbox is only tested
        // after the user confirms.
        mSendChallengeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showArertDialog();
            }
        });
        clause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSeriviceDialog();
            }
        });

        mToolbar.setOnToolbarClickListener( new Toolbar.ToolbarClickListener(){

            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        } );




    }


    /**
     * Shows the terms text from resources with a single dismiss button; it does not tick the
     * checkbox.
     */
    private void showSeriviceDialog(){
        mMaterialDialog = new MaterialDialog(this)
                .setTitle(R.string.clausetitle)
                .setMessage(R.string.clause)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }

    private void showArertDialog() {
        mMaterialDialog = new MaterialDialog(this)
                .setTitle("提示")
                .setMessage("确定要挑战该擂台吗?" + "挑战该擂台将要花费你"+challenge_need_money+"竞币")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before SendChallengs runs, so if the checkbox is unticked the
                        // user must tap the send button again after ticking it.
                        mMaterialDialog.dismiss();
                        SendChallengs();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }

    private void SendChallengs(){
        // Rejecting here only shows a toast; no request is built or sent.
        if(!accept.isChecked()){
            showToast("您必须同意此条款才能发起挑战");
        }else {
            SendParam mParam = new SendParam();
            mParam.contact = contact_phone.getText().toString();
            mParam.arenas_id = id;
            // All five fields are read regardless of visibility, so the array always has length
            // five and hidden rows contribute whatever text they still hold.
            String[] playname = new String[]{mPlayerone.getText().toString(), mPlayertwo.getText().toString(), mPlayerthree.getText().toString(), mPlayerfour.getText().toString(), mPlayerfive.getText().toString()};
            mParam.setChallenge_game_account(playname);
            // Paired with dismissLoading in both callback paths, so the indicator closes on
            // success, server error and transport failure.
            showLoading("发起挑战中");

            String token = UserManager.getInstance().getToken();
            // The stored token is sent as a bearer credential, e.g. "abc" becomes "Bearer abc".
            token = "Bearer "+token;
            Call<UserToken> mSend = ApiManager.getInstance().prepare(UserService.class).sendChallenge(mParam, token);
            // enqueue runs the request asynchronously; on Android, Retrofit delivers callbacks on
            // the main thread, so toasts and finish can be called directly.
            mSend.enqueue(new Callback<UserToken>() {
                @Override
                public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                    dismissLoading();
                    // error responses carry no parsed body
                    if(response.body() == null){
                        showToast("网络错误");
                        return;
                    }
                    // Success is decided by the code field in the body, not the HTTP status; code
                    // 200 closes the screen, any other code shows the message returned by the
                    // server.
                    if(response.body().getCode() == 200){
                        showToast("挑战成功");
                        finish();
                    }else {
                        showToast(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<UserToken> call, Throwable t) {
                    dismissLoading();
                    showToast("网络错误");
                }
            });

        }
    }


}
