/*
 * Shows one challenge taken from a list passed in by the caller, and lets the user refuse it, hand
 * it on for acceptance, or send a match result. initViews reads the list and index from the
 * intent, binds the views, and picks which controls to show from the entry's status. It then wires
 * the buttons and toolbar and finally calls initData. initData, refuseChallenge and SendsMatch
 * each send a Retrofit request carrying the current user's token and the entry's id, show a
 * loading dialog first and dismiss it in both callbacks. All of them read the mList entry at
 * position, so both fields must be set before any of them runs.
 */
package com.raldarex.gamecontest.ui.user.venue;

import android.content.Intent;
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
import com.raldarex.gamecontest.ui.user.challenge.AcceptChallengeActivity;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的挑战详情Activity
 */
public class UnacceptedInfoActivity extends BaseActivity {

    private TextView mRule, mMode, mPrize, mNumber, mStart, mServer, mContact, mChallenge, mQq, mWx, mGameName, status_text;
    private Toolbar mToolbar;
    /**
     * Entries passed in under the intent extra list; only the one at position is ever read.
     */
    private List<MychallengeBean.DataBean> mList;
    /**
     * Index into mList from the position extra, 0 if the extra is absent; it must be inside the
     * list or every lookup here throws.
     */
    private int position;
    private RecyclerView mRecyclerView, mRecyclerplayer;
    private ArenaPlayerAdatper mAdatper;
    private ChallengeAdatper mChallengeAdatper;
    private LinearLayout mStatus;
    private Button accept, refuse, mArenaButton;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mychallenginfo);
        // Unchecked cast: the caller must put a Serializable List of MychallengeBean.DataBean
        // under the key list, or the first mList.get call fails.
        mList = (List<MychallengeBean.DataBean>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", 0);


        mToolbar = findViewById(R.id.toolbar);
        mRule = findViewById(R.id.game_rules);
        mMode = findViewById(R.id.game_modes);
        mPrize = findViewById(R.id.game_prizes);
        mNumber = findViewById(R.id.game_numbers);
        mStart = findViewById(R.id.game_dates);
        mServer = findViewById(R.id.game_areas);
        mContact = findViewById(R.id.contact_phone);
        mChallenge = findViewById(R.id.game_ups);
        mQq = findViewById(R.id.contact_qq);
        mWx = findViewById(R.id.wechat_contact);
        mGameName = findViewById(R.id.game_names);
        mStatus = findViewById(R.id.status);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerplayer = findViewById(R.id.recyclerplayer);
        mArenaButton = findViewById(R.id.btn_arena);
        accept = findViewById(R.id.accept);
        refuse = findViewById(R.id.refuse);
        status_text = findViewById(R.id.status_text);

        // Each RecyclerView gets its own LayoutManager, because one manager can be attached to
        // only one RecyclerView; hence the second manager below.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(RecyclerView.VERTICAL);
        mRecyclerplayer.setLayoutManager(lm);


        // Status decides the controls: 0 shows the status layout, 3 the button that sends a
        // result, and 4 only sets the text. These branches only ever make views visible, so any
        // status other than 0, 3 or 4 leaves the layout's own defaults untouched.
        if (mList.get(position).getStatus() == 0) {
            mStatus.setVisibility(View.VISIBLE);
            status_text.setText("等待接受");
        }

        if (mList.get(position).getStatus() == 3) {
            mArenaButton.setVisibility(View.VISIBLE);
            status_text.setText("已接受");
        }

        if (mList.get(position).getStatus() == 4) {
            status_text.setText("已拒绝");
        }

        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refuseChallenge();
            }
        });

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptChallenge();
            }
        });

        mArenaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Runs last, after every listener is set; the request needs mList and position, which were
        // read above.
        initData();
    }

    private void initData() {
        showLoading("加载中");
        // The token goes to the service as a Bearer credential; each request method here builds
        // the same string.
        String authorization = "Bearer " + UserManager.getInstance().getToken();
        Call<MyChallengeinfoBean> call = ApiManager.getInstance().prepare(MsgService.class)
                .getMyChallenge(authorization, mList.get(position).getId() + "");

        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // set text and adapters directly.
        call.enqueue(new Callback<MyChallengeinfoBean>() {
            @Override
            public void onResponse(Call<MyChallengeinfoBean> call, Response<MyChallengeinfoBean> response) {
                dismissLoading();
                // Only code 200 fills the page. Any other code just closes the loading dialog and
                // leaves the fields empty. An HTTP error status goes to onFailure.
                if (response.body().getCode() == 200) {
                    mRule.setText(response.body().getData().getRule());
                    mMode.setText(response.body().getData().getModel());
                    // Numbers get a unit suffix; for example a prize of 50 shows as 50竞币 and a
                    // limit of 8 as 8人.
                    mPrize.setText(response.body().getData().getPrize() + "竞币");
                    mNumber.setText(response.body().getData().getNumber_limit() + "人");
                    mStart.setText(response.body().getData().getStart_time());
                    mServer.setText(response.body().getData().getServer_area());
                    mContact.setText(response.body().getData().getContact());
                    mQq.setText(response.body().getData().getQq());
                    mWx.setText(response.body().getData().getWx());
                    List<ArenaPlayerBean> mHomeList = new ArrayList<>();
                    // Players are numbered from 1, so the third account is labelled 参赛选手3.
                    for (int i = 0; i < response.body().getData().getGame_account().size(); i++) {
                        int number = i + 1;
                        ArenaPlayerBean bean = new ArenaPlayerBean();
                        bean.id = "参赛选手" + number;
                        bean.name = response.body().getData().getGame_account().get(i);
                        mHomeList.add(bean);
                    }
                    // A fresh adapter is built from each successful response, so the list shown
                    // matches the latest reply.
                    mAdatper = new ArenaPlayerAdatper(UnacceptedInfoActivity.this, mHomeList);
                    mRecyclerView.setAdapter(mAdatper);
                }
            }

            @Override
            public void onFailure(Call<MyChallengeinfoBean> call, Throwable t) {
                // On a network or parsing failure, only the dialog closes and the message is
                // printed; the fields keep what the layout gave them.
                dismissLoading();
                System.out.println("请求失败");
                System.out.println(t.getMessage());
            }
        });
    }

    /**
     * Sends a result for this challenge: the id as a string plus the literal 1 as the third
     * argument. It is reached only through mArenaButton, which this screen shows for status 3.
     */
    private void SendsMatch() {
        showLoading("加载中");
        String authorization = "Bearer " + UserManager.getInstance().getToken();
        Call<UserToken> call = ApiManager.getInstance().prepare(MsgService.class)
                .sendMatch(authorization, "" + mList.get(position).getId(), "1");

        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                // Code 200 means success; any other code appends the server's msg to the failure
                // toast.
                if (response.body().getCode() == 200) {
                    showToast("结果发送成功,");

                } else {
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
     * No request is made here; acceptance is left to AcceptChallengeActivity, which receives the
     * challenge id under the key id. This screen is not finished, so it stays beneath the new one.
     */
    private void acceptChallenge() {
        Intent intent = new Intent(this, AcceptChallengeActivity.class);
        intent.putExtra("id", mList.get(position).getId());
        startActivity(intent);

    }

    /**
     * Refuses the challenge by id. On success only a toast appears; the status text and buttons
     * are not updated, so the page keeps showing the old status.
     */
    private void refuseChallenge() {
        showLoading("加载中");
        String authorization = "Bearer " + UserManager.getInstance().getToken();
        Call<UserToken> call = ApiManager.getInstance().prepare(MsgService.class)
                .refuseChallenge(authorization, "" + mList.get(position).getId());

        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                if (response.body().getCode() == 200) {
                    showToast("拒绝挑战成功,");

                } else {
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
