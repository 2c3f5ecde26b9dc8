/*
 * Collects a contest registration form and submits it to the server, in either an individual or a
 * team layout. initViews inflates the layout, binds every field, and wires the toolbar back button
 * and the submit button. It then calls initData, which reads the match id and enroll type from the
 * launching Intent and hides the fields that mode does not use. Pressing the button runs
 * matchsigup, which copies the form into a MatchsignupParam and posts it asynchronously with the
 * user's bearer token. The screen closes only when the server answers with code 200.
 */
package com.raldarex.gamecontest.ui.information;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.UserService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.reqparams.MatchsignupParam;
import com.raldarex.gamecontest.models.reqparams.PlayerParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchSignupActivity extends BaseActivity {
    private LinearLayout mPlayerone;
    private LinearLayout mPlayertwo;
    private LinearLayout mPlayerthree;
    private LinearLayout mPlayerfour;
    private LinearLayout mPlayerfive;
    private LinearLayout mPlayer;
    private Toolbar mToolbar;
    private EditText mPlayone;
    private EditText mPlaytwo;
    private EditText mPlaythree;
    private EditText mPlayfour;
    private EditText mPlayfive;
    private EditText mPlayoneName;
    private EditText mPlaytwoName;
    private EditText mPlaythreeName;
    private EditText mPlayfourName;
    private EditText mPlayfiveName;
    private Button mTeamButton;
    private EditText mTeamName;
    private EditText mPhone;
    private EditText mQq;
    private EditText mRealName;
    /**
     * Match id taken from the Intent extra "id" in initData and sent as match_id; getStringExtra
     * leaves it null when the extra is absent.
     */
    private String matchId;
    private RelativeLayout mPlayeronelayout;
    private RelativeLayout mTeam;
    private EditText mPlayeredit;  //个人报名
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_matchsignup);
        mPlayerone=(LinearLayout)findViewById(R.id.player_one_layout);
        mPlayertwo=(LinearLayout)findViewById(R.id.player_two_layout) ;
        mPlayerthree=(LinearLayout)findViewById(R.id.player_three_layout);
        mPlayerfour=(LinearLayout)findViewById(R.id.player_four_layout);
        mPlayerfive=(LinearLayout)findViewById(R.id.player_five_layout) ;
        mToolbar=(Toolbar) findViewById(R.id.toolbar);
        mTeamButton=(Button)findViewById(R.id.btn_createarena);
        mTeamName=(EditText)findViewById(R.id.contact_phone);
        mPhone=(EditText)findViewById(R.id.wechat_contact);
        mQq=(EditText)findViewById(R.id.contact_qq);
        mPlayone=(EditText)findViewById(R.id.play_edit_one);
        mPlayoneName=(EditText)findViewById(R.id.play_edit_onename) ;
        mPlaytwo=(EditText)findViewById(R.id.play_edit_two) ;
        mPlaytwoName=(EditText)findViewById(R.id.play_edit_twoname);
        mPlaythree=(EditText)findViewById(R.id.play_edit_three);
        mPlaythreeName=(EditText)findViewById(R.id.play_edit_threename) ;
        mPlayfour=(EditText)findViewById(R.id.play_edit_four);
        mPlayfourName=(EditText)findViewById(R.id.play_edit_fourname) ;
        mPlayfive=(EditText)findViewById(R.id.play_edit_five);
        mPlayfiveName=(EditText)findViewById(R.id.play_edit_fivename) ;
        mRealName=(EditText)findViewById(R.id.real_name) ;
        mPlayeronelayout=(RelativeLayout)findViewById(R.id.player_one);
        mTeam=(RelativeLayout)findViewById(R.id.team);
        mPlayeredit=(EditText)findViewById(R.id.play_edit);

        // Only the left toolbar action does anything; it closes the screen without submitting.
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        mTeamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                matchsigup();
            }
        });
        // Runs last because it changes visibility on views that must already be bound above.
        initData();
    }
    /**
     * Reads every field at click time, so the request carries whatever is typed when the button is
     * pressed; nothing is checked before sending.
     */
    private void matchsigup(){
        List<PlayerParam> mList=new ArrayList();
        MatchsignupParam param=new MatchsignupParam();
        param.match_game_id=mPlayeredit.getText().toString();
        param.match_id=matchId;
        param.mobile=mPhone.getText().toString();
        param.real_name=mRealName.getText().toString();
        param.match_name=mRealName.getText().toString();
        param.qq=mQq.getText().toString();
        param.team_name=mTeamName.getText().toString();
        // All five player entries are built and added in this order whatever the enroll type, so
        // in individual mode the hidden player fields are sent as empty strings inside the list.
        PlayerParam playerBean=new PlayerParam();
        playerBean.game_id=mPlayone.getText().toString();
        playerBean.real_name=mPlayoneName.getText().toString();
        mList.add(playerBean);
        PlayerParam playerBean1=new PlayerParam();
        playerBean1.game_id=mPlaytwo.getText().toString();
        playerBean1.real_name=mPlaytwoName.getText().toString();
        mList.add(playerBean1);
        PlayerParam playerBean2=new PlayerParam();
        playerBean2.game_id=mPlaythree.getText().toString();
        playerBean2.real_name=mPlaythreeName.getText().toString();
        mList.add(playerBean2);
        PlayerParam playerBean3=new PlayerParam();
        playerBean3.game_id=mPlayfour.getText().toString();
        playerBean3.real_name=mPlayfourName.getText().toString();
        mList.add(playerBean3);
        PlayerParam playerBean4=new PlayerParam();
        playerBean4.game_id=mPlayfive.getText().toString();
        playerBean4.real_name=mPlayfiveName.getText().toString();
        mList.add(playerBean4);
        // The roster travels as a JSON string in param.plays rather than as a nested object: Gson
        // writes an array with one object per PlayerParam, each carrying its game_id and
        // real_name.
        Gson gson=new Gson();
        String json=gson.toJson(mList);
        param.plays=json;
        // The stored token is prefixed with the Bearer scheme and passed to getMatch alongside the
        // form.
        String token= "Bearer " + UserManager.getInstance().getToken();
        Call<UserToken> call=ApiManager.getInstance().prepare(UserService.class).getMatch(param,token);
        // Retrofit on Android delivers these callbacks on the main thread, so showToast and finish
        // can touch the UI directly.
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                // Success is judged by the code inside the body, not the HTTP status; any other
                // code shows the server's message and leaves the form open for another attempt.
                if (response.body().getCode() == 200){
                        showToast(""+response.body().getMsg());
                        finish();
                }else{
                    showToast(""+response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                // Reached when the request could not complete at all, for example with no
                // connection; the form stays open with its input intact.
                showToast("网络错误");
            }
        });
    }
    /**
     * Reads the extras set by the caller; any enroll_type other than "1" is treated as a team
     * signup.
     */
    private void initData(){
        Intent intent=getIntent();
        matchId=intent.getStringExtra("id");
        // enroll_type "1" is an individual signup: hide the team fields
        if (intent.getStringExtra("enroll_type").equals("1")){
            mPlayerone.setVisibility(View.GONE);
            mPlayertwo.setVisibility(View.GONE);
            mPlayerthree.setVisibility(View.GONE);
            mPlayerfour.setVisibility(View.GONE);
            mPlayerfive.setVisibility(View.GONE);
            mTeamButton.setText("个人报名");
            mTeam.setVisibility(View.GONE);
        }else{
            // Team mode hides only the single-player row, leaving the five player rows and the
            // team fields visible.
            mPlayeronelayout.setVisibility(View.GONE);
        }
    }
}
