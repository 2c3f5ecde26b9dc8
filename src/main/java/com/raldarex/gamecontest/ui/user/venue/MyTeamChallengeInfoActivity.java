/*
 * Shows the details of one challenge chosen from a list that the launching Intent supplies.
 * initViews reads the "list" and "position" extras, binds the views and sets the status label from
 * that entry. It then calls initData, which fetches the challenge details by the entry's id and
 * fills the text fields and a numbered player list. The arena button sends a match result for the
 * same id. Every request uses the bearer token from UserManager, shows a loading dialog and
 * dismisses it in both the success and failure callbacks.
 */
package com.raldarex.gamecontest.ui.user.venue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.ArenaPlayerAdatper;
import com.raldarex.gamecontest.adatper.ChallengeAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.ArenaPlayerBean;
import com.raldarex.gamecontest.models.MyChallengeinfoBean;
import com.raldarex.gamecontest.models.MychallengeBean;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTeamChallengeInfoActivity extends BaseActivity {


    private Toolbar mToolbar;
    private TextView mRule;
    private TextView mMode;
    private TextView mPrize;
    private TextView mNumber;
    private TextView mStart;
    private TextView mServer;
    private TextView mContact;
    private TextView mChallenge;
    private TextView mQq;
    private TextView mWx;
    private TextView mGameName;
    private LinearLayout mStatus;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerplayer;

    /**
     * Index into mList taken from the "position" extra, default 0. Every status check and request
     * reads mList.get(position), so the index must be in range.
     */
    private int position;
    /**
     * Only the entry at position is ever read; the rest of the list is carried along from the
     * caller.
     */
    private List<MychallengeBean.DataBean> mList;


    /**
     * Rebuilt from scratch on each successful detail response.
     */
    private ArenaPlayerAdatper mAdatper;
    private Button mArenaButton;
    private Button accept;
    private Button refuse;

    private TextView status_text;
    private ChallengeAdatper mChallengeAdatper;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mychallenginfo);
        // The caller must put a list under "list". Without it getSerializableExtra returns null,
        // and the first mList.get call below throws.
        mList = (List<MychallengeBean.DataBean>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position",0);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRule = (TextView) findViewById(R.id.game_rules);
        mMode = (TextView) findViewById(R.id.game_modes);
        mPrize = (TextView) findViewById(R.id.game_prizes);
        mNumber = (TextView) findViewById(R.id.game_numbers);
        mStart = (TextView) findViewById(R.id.game_dates);
        mServer = (TextView) findViewById(R.id.game_areas);
        mContact = (TextView) findViewById(R.id.contact_phone);
        mChallenge = (TextView) findViewById(R.id.game_ups);
        mQq = (TextView) findViewById(R.id.contact_qq);
        mWx = (TextView) findViewById(R.id.wechat_contact);
        mGameName = (TextView) findViewById(R.id.game_names);
        mStatus = (LinearLayout) findViewById(R.id.status);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerplayer = (RecyclerView)findViewById(R.id.recyclerplayer);
        mArenaButton = (Button) findViewById(R.id.btn_arena);
        accept = (Button) findViewById(R.id.accept);
        refuse = (Button)findViewById(R.id.refuse);
        status_text = (TextView)findViewById(R.id.status_text);
        // Each RecyclerView gets its own LayoutManager because one LayoutManager instance cannot
        // be attached to two RecyclerViews.
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局
        mRecyclerView.setLayoutManager(linearLayoutManagers);
        LinearLayoutManager  linearLayoutManager= new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerplayer.setLayoutManager(linearLayoutManager);
        // Status 0 shows "进行中", status 1 "获胜", status 2 "失败" and status 3 "等待开始". Any other value
        // leaves status_text as the layout defines it. Only the status 0 branch makes the arena
        // button visible.
        if (mList.get(position).getStatus()==0){
            mArenaButton.setVisibility(View.VISIBLE);
            status_text.setText("进行中");
        }
        if (mList.get(position).getStatus()==2){
            status_text.setText("失败");
        }
        if (mList.get(position).getStatus()==1){
            status_text.setText("获胜");
        }

        if (mList.get(position).getStatus()==3){
            status_text.setText("等待开始");
        }

        mArenaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the match result for the current challenge; see SendsMatch.
                SendsMatch();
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
        // Runs last, so every view is bound before the asynchronous callback writes into it.
        initData();
    }

    private void initData() {
        showLoading("加载中");
        String token = "Bearer "+ UserManager.getInstance().getToken();
        // The numeric id is turned into a String by concatenating it with an empty string, because
        // the endpoint takes the id as text.
        Call<MyChallengeinfoBean> call= ApiManager.getInstance().prepare(MsgService.class).getMyChallenge(token, ""+mList.get(position).getId());
        call.enqueue(new Callback<MyChallengeinfoBean>() {
            @Override
            public void onResponse(Call<MyChallengeinfoBean> call, Response<MyChallengeinfoBean> response) {
                dismissLoading();
                // Only code 200 updates the screen. Any other code leaves the views as they were
                // and shows no message.
                if (response.body().getCode()==200){
                    mRule.setText(response.body().getData().getRule());
                    mMode.setText(response.body().getData().getModel());
                    // The prize gets the "竞币" suffix and the player limit gets "人". For example, a
                    // prize of 50 shows as "50竞币".
                    mPrize.setText(response.body().getData().getPrize() + "竞币");
                    mNumber.setText(response.body().getData().getNumber_limit() + "人");
                    mStart.setText(response.body().getData().getStart_time());
                    mServer.setText(response.body().getData().getServer_area());
                    mContact.setText(response.body().getData().getContact());
                    mQq.setText(response.body().getData().getQq());
                    mWx.setText(response.body().getData().getWx());
                    // Numbers the accounts from 1. For the accounts ["a","b"] the rows are
                    // ("参赛选手1","a") and ("参赛选手2","b"). An empty account list gives an empty
                    // adapter.
                    List<ArenaPlayerBean> list = new ArrayList<>();
                    for (int i = 0;i < response.body().getData().getGame_account().size(); i ++){
                        int number = i+1;
                        ArenaPlayerBean arenaPlayerBean=new ArenaPlayerBean();
                        arenaPlayerBean.id = "参赛选手" + number;
                        arenaPlayerBean.name = response.body().getData().getGame_account().get(i);
                        list.add(arenaPlayerBean);
                    }
                    // The player rows go into mRecyclerView; mRecyclerplayer only gets a layout
                    // manager.
                    mAdatper=new ArenaPlayerAdatper(MyTeamChallengeInfoActivity.this,list);
                    mRecyclerView.setAdapter(mAdatper);
                }
            }

            @Override
            public void onFailure(Call<MyChallengeinfoBean> call, Throwable throwable) {
                // On a network failure the error is only printed to standard output, so the fields
                // keep their layout defaults.
                dismissLoading();
                System.out.println("请求失败");
                System.out.println(throwable.getMessage());
            }
        });

    }


    /**
     * Sends the result value "1" for the current challenge id. A 200 code shows a success toast;
     * any other code shows a failure toast with the server's message appended.
     */
    private void SendsMatch() {
        showLoading("加载中");
        String token = "Bearer "+ UserManager.getInstance().getToken();
        Call<UserToken> call= ApiManager.getInstance().prepare(MsgService.class).sendMatch(token,""+mList.get(position).getId(),"1");
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                if (response.body().getCode()==200){
                    showToast("结果发送成功,");
                }else {
                    showToast("结果发送失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                // A transport failure shows a generic failure toast with no server message.
                dismissLoading();
                showToast("结果发送失败");
            }
        });

    }


    /**
     * 接受挑战
     */
    private void acceptChallenge(){
        showLoading("加载中");
        String token = "Bearer "+ UserManager.getInstance().getToken();
        // Uses the same sendMatch request and the same result value "1" as SendsMatch, so the
        // server receives an identical call.
        Call<UserToken> call= ApiManager.getInstance().prepare(MsgService.class).sendMatch(token,""+mList.get(position).getId(),"1");
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                if (response.body().getCode()==200){
                    showToast("结果发送成功,");
                }else {
                    showToast("结果发送失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                dismissLoading();
                showToast("结果发送失败");
            }
        });
    }



    /**
     * 拒绝挑战
     */

    private void refuseChallenge(){
        showLoading("加载中");
        String token = "Bearer "+ UserManager.getInstance().getToken();
        // This refusal endpoint takes only the token and the challenge id, with no result value.
        Call<UserToken> call= ApiManager.getInstance().prepare(MsgService.class).refuseChallenge(token,""+mList.get(position).getId());
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                // As in the other requests, only code 200 counts as success; otherwise the
                // server's msg is added to the toast.
                if (response.body().getCode()==200){
                    showToast("拒绝挑战成功,");
                }else {
                    showToast("拒绝挑战失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                dismissLoading();
                showToast("拒绝发送失败");
            }
        });
    }

}
