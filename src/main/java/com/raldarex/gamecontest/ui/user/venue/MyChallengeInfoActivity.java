/*
 * Shows one challenge taken from the list passed in by the caller's intent. initViews reads the
 * serialized list and index and sets a status label from the entry's numeric status. It then
 * starts two independent requests: initData for the challenge details and contestant accounts, and
 * initChallengeData for the challenge's player rows. Every request, including the share and result
 * calls, is keyed on the id of mList at position, so that pair must be set before any of them
 * runs. Each request shows a loading indicator and dismisses it in both callbacks.
 */
package com.raldarex.gamecontest.ui.user.venue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.raldarex.gamecontest.MainApplication;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.ArenaPlayerAdatper;
import com.raldarex.gamecontest.adatper.ChallengeAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.ArenaPlayerBean;
import com.raldarex.gamecontest.models.ChallengeBean;
import com.raldarex.gamecontest.models.MyChallengeinfoBean;
import com.raldarex.gamecontest.models.MychallengeBean;
import com.raldarex.gamecontest.models.ShareWecatBean;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyChallengeInfoActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView mRule;
    private TextView mMode;
    private TextView mPrize;
    private TextView mNumber;
    private TextView mStart;
    private TextView mServer;
    private TextView mContact;
    private TextView mChallenge;
    private TextView mWx;
    private TextView mQq;
    private TextView mGameName;
    private RecyclerView mRecyclerView;
    private ArenaPlayerAdatper mAdatper;
    private RecyclerView mRecyclerplayer;
    private ChallengeAdatper mChallengeAdatper;
    /**
     * Deserialized from the "list" extra; only the element at position is ever read.
     */
    private List<MychallengeBean.DataBean> mList;
    /**
     * Index into mList chosen on the list screen; it defaults to 0 when the extra is missing.
     */
    private int position;
    private Button accept;
    private Button refuse;
    private TextView status_text;
    /**
     * Made visible only for statuses 3 and 2; for other statuses its visibility is whatever the
     * layout gives.
     */
    private Button mArenaButton;
    /**
     * WeChat API handle created and registered with the app id in initViews; shareWecat sends
     * through it.
     */
    private IWXAPI wxApi;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mychallenginfo);
        // Created and registered here, before the toolbar listener that can trigger shareWecat is
        // attached.
        wxApi = WXAPIFactory.createWXAPI(this, MainApplication.WXAPPID);
        wxApi.registerApp(MainApplication.WXAPPID);

        // Unchecked cast of the extra written by the list screen; every mList.get(position) in
        // this class assumes the extra is present and position is in range.
        mList = (List<MychallengeBean.DataBean>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position",0);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);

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

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerplayer = (RecyclerView) findViewById(R.id.recyclerplayer);

        mArenaButton = (Button) findViewById(R.id.btn_arena);
        status_text =(TextView)findViewById(R.id.status_text);


        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManagers);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerplayer.setLayoutManager(linearLayoutManager);

        // Each status code maps to one label: 0 waiting for acceptance, 3 accepted, 4 refused, 1
        // won, 2 lost, -1 cancelled, 5 waiting to start. Any other value leaves the label as laid
        // out. The checks are separate ifs, but since the codes differ, at most one branch runs.
        if (mList.get(position).getStatus() == 0){
            status_text.setText("等待接受");
        }

        if (mList.get(position).getStatus() == 3){
            // Status 3 reveals the arena button so the user can send a result; status 2 below
            // reveals it too.
            mArenaButton.setVisibility(View.VISIBLE);
            status_text.setText("已接受");
        }

        if (mList.get(position).getStatus() == 4){
            status_text.setText("已拒绝");
        }

        if (mList.get(position).getStatus() == 1){
            status_text.setText("获胜");
        }

        if (mList.get(position).getStatus() == 2){
            mArenaButton.setVisibility(View.VISIBLE);
            status_text.setText("失败");
        }

        if (mList.get(position).getStatus() == -1){
            status_text.setText("取消");
        }

        if (mList.get(position).getStatus() == 5){
            status_text.setText("等待开始");
        }


        // Posts a result for this challenge through SendsMatch.
        mArenaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // The right toolbar button shares this challenge.
                shareWecat();
            }
        });
        // Both fetches start together and may finish in either order; each fills its own recycler
        // view, so neither depends on the other.
        initData();
        initChallengeData();
    }

    /**
     * Loads the player rows for this challenge into mRecyclerplayer through ChallengeAdatper.
     */
    private void initChallengeData() {
        showLoading("加载中");

        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<ChallengeBean> call = ApiManager.getInstance().prepare(MsgService.class).getChallenge(token,""+mList.get(position).getId());
        call.enqueue(new Callback<ChallengeBean>() {
            @Override
            public void onResponse(Call<ChallengeBean> call, Response<ChallengeBean> response) {
                dismissLoading();
                // Non-200 codes leave mRecyclerplayer without an adapter and show no message.
                if (response.body().getCode()==200) {

                    final List<ChallengeBean.DataBean> list = response.body().getData();
                    mChallengeAdatper = new ChallengeAdatper(MyChallengeInfoActivity.this, list);
                    mRecyclerplayer.setAdapter(mChallengeAdatper);


                }
            }

            @Override
            public void onFailure(Call<ChallengeBean> call, Throwable throwable) {
                dismissLoading();
                // Failures are only printed to standard output, with no toast.
                System.out.println("请求失败");
                System.out.println(throwable.getMessage());
            }
        });
    }

    /**
     * Fetches the challenge's details, fills the text fields, and builds the contestant list.
     */
    private void initData() {
        showLoading("加载中");
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<MyChallengeinfoBean> call = ApiManager.getInstance().prepare(MsgService.class).getMyChallenge(token,""+mList.get(position).getId());
        call.enqueue(new Callback<MyChallengeinfoBean>() {
            @Override
            public void onResponse(Call<MyChallengeinfoBean> call, Response<MyChallengeinfoBean> response) {
                dismissLoading();
                if (response.body().getCode()==200) {
                    mRule.setText(response.body().getData().getRule());
                    mMode.setText(response.body().getData().getModel());
                    // The prize and the number limit get unit suffixes appended; for example, a
                    // prize of 50 shows as "50竞币".
                    mPrize.setText(response.body().getData().getPrize() + "竞币");
                    mNumber.setText(response.body().getData().getNumber_limit() + "人");
                    mStart.setText(response.body().getData().getStart_time());
                    mServer.setText(response.body().getData().getServer_area());
                    mContact.setText(response.body().getData().getContact());
                    mQq.setText(response.body().getData().getQq());
                    mWx.setText(response.body().getData().getWx());

                    // Builds one row per game account. Index i gets the label "参赛选手" followed by
                    // i+1, so two accounts give labels ending in 1 and 2, with names taken from
                    // getGame_account in order.
                    List<ArenaPlayerBean> list = new ArrayList<>();
                    for (int i = 0; i < response.body().getData().getGame_account().size(); i++) {
                        int number = i + 1;
                        ArenaPlayerBean arenaPlayerBean = new ArenaPlayerBean();
                        arenaPlayerBean.id = "参赛选手" + number;
                        arenaPlayerBean.name = response.body().getData().getGame_account().get(i);
                        list.add(arenaPlayerBean);
                    }

                    // Each successful response installs a fresh adapter, replacing any earlier
                    // one.
                    mAdatper = new ArenaPlayerAdatper(MyChallengeInfoActivity.this, list);
                    mRecyclerView.setAdapter(mAdatper);

                }
            }

            @Override
            public void onFailure(Call<MyChallengeinfoBean> call, Throwable throwable) {
                dismissLoading();
                System.out.println("请求失败");
                System.out.println(throwable.getMessage());
            }
        });
    }

    /**
     * Sends the match result for this challenge id with the fixed argument "1", then reports
     * success or the server's message by toast.
     */
    private void SendsMatch() {
        showLoading("加载中");
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<UserToken> call = ApiManager.getInstance().prepare(MsgService.class).sendMatch(token,""+mList.get(position).getId(),"1");
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                if (response.body().getCode()==200) {
                    // Only code 200 counts as success; other codes append the server's message to
                    // the failure text.
                    showToast("结果发送成功,");
                }else {
                    showToast("结果发送失败," +response.body().getMsg());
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
     * Issues the same sendMatch request with the same "1" argument and the same toasts as
     * SendsMatch.
     */
    private void acceptChallenge() {
        showLoading("加载中");
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<UserToken> call = ApiManager.getInstance().prepare(MsgService.class).sendMatch(token,""+mList.get(position).getId(),"1");
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                if (response.body().getCode()==200) {
                    showToast("结果发送成功,");
                }else {
                    showToast("结果发送失败," +response.body().getMsg());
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
     * Calls refuseChallenge for this challenge id and reports the outcome by toast.
     */
    private void refuseChallenge() {
        showLoading("加载中");
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<UserToken> call = ApiManager.getInstance().prepare(MsgService.class).refuseChallenge(token,""+mList.get(position).getId());
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                if (response.body().getCode()==200) {
                    showToast("拒绝挑战成功,");
                }else {
                    showToast("拒绝挑战失败," +response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                dismissLoading();
                showToast("拒绝发送失败");
            }
        });
    }

    //微信分享的响应
    private void shareWecat(){
        showLoading("加载中");
        // This request carries only the challenge id and no token.
        Call<ShareWecatBean> call = ApiManager.getInstance().prepare(MsgService.class).ChallengeShareWecat(""+mList.get(position).getId());
        call.enqueue(new Callback<ShareWecatBean>() {
            @Override
            public void onResponse(Call<ShareWecatBean> call, Response<ShareWecatBean> response) {
                dismissLoading();
                // The share is attempted only on code 200; other codes just dismiss the loader
                // silently.
                if (response.body().getCode()==200) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = response.body().getData().getUrl();
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = response.body().getData().getTitle();
                    msg.description = response.body().getData().getContent();
                    // The thumbnail is decoded from the bundled icon drawable, not taken from the
                    // server response.
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                    msg.setThumbImage(thumb);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction id is the current time in milliseconds, so each share
                    // request gets its own id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // The timeline scene posts to the user's Moments rather than to a chat.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    // Only hands the request to the WeChat client; the share result is not read
                    // here.
                    wxApi.sendReq(req);
                }
            }

            @Override
            public void onFailure(Call<ShareWecatBean> call, Throwable throwable) {
                dismissLoading();
                // Connection failures are only printed.
                System.out.println("连接失败");
            }
        });
    }


}
