/*
 * Shows and manages one event the user created, taken from the "list" and "position" extras. Its
 * fields fill the text views and its game accounts fill one list. A second request loads the
 * event's challenge entries into the other list. The toolbar's right button fetches share data
 * from the server and posts a web page link to WeChat, and the arena button, made visible only for
 * status 3, sends a match result. For status 1 a date-time picker opens at once; picking a time
 * sends the new start time to the server and closes the screen on success.
 */
package com.raldarex.gamecontest.ui.user.me;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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
import com.raldarex.gamecontest.models.MeCreateArenaBean;
import com.raldarex.gamecontest.models.ShareWecatBean;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.Toolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我创建的赛事详情
 */

public class MeCreateArenaInfoActivity extends BaseActivity  {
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
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerplayer;
    private ArenaPlayerAdatper mAdatper;
    /**
     * mList and position are read from the Intent in initViews and together pick the event every
     * method works on. They must be set before initData, loadChallenge or any click handler runs.
     */
    private List<MeCreateArenaBean.DataBean> mList;
    private int position;
    private Button mArenaButton;
    private ChallengeAdatper mChallengeAdatper;
    /**
     * WeChat API handle created and registered with the app id at start; shareWecat uses it to
     * send the share request.
     */
    private IWXAPI wxApi;
    /**
     * Built by initTimePicker before the status check in initViews, which may show it right away.
     */
    private TimePickerView pvTime;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mecreatearenainfo);
        // The handle is created and registered with the app id first, so it is ready by the time
        // shareWecat calls sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, MainApplication.WXAPPID);
        wxApi.registerApp(MainApplication.WXAPPID);
        // The picker must exist before the status check below calls pvTime.show().
        initTimePicker();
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
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerplayer = (RecyclerView) findViewById(R.id.recyclerplayer);
        mArenaButton = (Button) findViewById(R.id.btn_arena);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManagers);
        // A second layout manager is needed because a LayoutManager can be attached to only one
        // RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerplayer.setLayoutManager(linearLayoutManager);

        mArenaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends one result request; nothing here blocks repeated taps.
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
                // The right toolbar button shares this event to WeChat.
                shareWecat();
            }
        });
        // Unchecked cast of the list sent by MeCreateArenaActivity. position defaults to 0 when
        // the extra is missing, so the first event is used.
        mList = (List<MeCreateArenaBean.DataBean>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", 0);
        // Status 1 opens the time picker as soon as the screen starts; initData and loadChallenge
        // still run right after, so the details fill in behind it.
        if (mList.get(position).getStatus()==1 ){
            pvTime.show();
        }

        // initData fills the views from the event already in hand, while loadChallenge goes to the
        // network for the challenge list.
        initData();
        loadChallenge();
    }

    private void initData() {

        // Only status 3 makes the result button visible; for any other status the button keeps the
        // visibility the layout gives it.
        if (mList.get(position).getStatus()==3){
            mArenaButton.setVisibility(View.VISIBLE);
        }

        mRule.setText(mList.get(position).getRule());
        mMode.setText(mList.get(position).getModel());
        // The prize and the challenge cost get the 竞币 suffix, so a prize of 100 reads "100竞币"; the
        // number limit gets "人", so 8 reads "8人".
        mPrize.setText(mList.get(position).getPrize() + "竞币");
        mNumber.setText(mList.get(position).getNumber_limit() + "人");
        mStart.setText(mList.get(position).getStart_time());
        mServer.setText(mList.get(position).getServer_area());
        mContact.setText(mList.get(position).getContact());
        mQq.setText(mList.get(position).getQq());
        mWx.setText(mList.get(position).getWx());
        mChallenge.setText(mList.get(position).getChallenge_need_money() + "竞币");
        // Ids 6, 5 and 2 each set a game name, and since they differ at most one check matches;
        // any other id leaves the text view as the layout set it.
        if (mList.get(position).getGame_id() == 6) {
            mGameName.setText("Dota2");
        } if (mList.get(position).getGame_id() == 5) {
            mGameName.setText("王者荣耀");
        } if (mList.get(position).getGame_id() == 2) {
            mGameName.setText("英雄联盟");
        }

        List<ArenaPlayerBean> list = new ArrayList<>();
        // Numbers players from 1: accounts [a, b] become rows "参赛选手1" → a and "参赛选手2" → b.
        for (int i = 0; i < mList.get(position).getGame_account().size(); i++) {
            int number = i + 1;
            ArenaPlayerBean arenaPlayerBean = new ArenaPlayerBean();
            arenaPlayerBean.id = "参赛选手" + number;
            arenaPlayerBean.name = mList.get(position).getGame_account().get(i);
            list.add(arenaPlayerBean);
        }
        // The player rows are built from the event already in hand, so this list appears without
        // waiting for any request.
        mAdatper = new ArenaPlayerAdatper(this, list);
        mRecyclerView.setAdapter(mAdatper);
    }

    /**
     * 挑战赛
     */
    private void loadChallenge() {
        showLoading("加载中");
        String token = "Bearer " + UserManager.getInstance().getToken();
        // The event id is made into text by concatenating it with an empty string before it is
        // sent with the bearer token.
        Call<ChallengeBean> call = ApiManager.getInstance().prepare(MsgService.class).getChallenge(token, mList.get(position).getId() + "");
        call.enqueue(new Callback<ChallengeBean>() {
            @Override
            public void onResponse(Call<ChallengeBean> call, Response<ChallengeBean> response) {
                dismissLoading();
                // A code other than 200 leaves the challenge list without an adapter, so it shows
                // nothing and no message appears.
                if (response.body().getCode() == 200) {
                    List<ChallengeBean.DataBean> list = response.body().getData();
                    mChallengeAdatper = new ChallengeAdatper(MeCreateArenaInfoActivity.this, list);
                    mRecyclerplayer.setAdapter(mChallengeAdatper);
                }
            }

            @Override
            public void onFailure(Call<ChallengeBean> call, Throwable throwable) {

                dismissLoading();
                System.out.println("请求失败");
                System.out.println(throwable.getMessage());
            }
        });
    }



    /**
     * 擂台发送比赛结果
     */

    private void SendsMatch() {
        showLoading("加载中");
        String token = "Bearer " + UserManager.getInstance().getToken();
        // The event id and the fixed value 1 are both sent as text.
        Call<UserToken> call = ApiManager.getInstance().prepare(MsgService.class).sendMatch(token, mList.get(position).getId() + "", 1 + "");
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                // Both outcomes show a toast; on a non-200 code the server's msg is appended to
                // the failure text.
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

    private void initTimePicker() {
        // The select callback formats the chosen Date with getTime and hands it to ResetArena, so
        // each pick sends one reset request. The six true flags in setType turn on every picker
        // column, so the chosen time carries seconds, which getTime's pattern prints.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                ResetArena(getTime(date));
                Log.i("pvTime", "onTimeSelect");
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // Changes while scrolling the picker are only logged; nothing is sent until a time
                // is selected.
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setType(new boolean[]{true, true, true, true, true, true}).build();
    }

    /**
     * 重置擂台时间
     *
     * @param time
     */

    private void ResetArena(String time) {
        showLoading("加载中");
        String token = "Bearer " + UserManager.getInstance().getToken();
        // The event id and the formatted time are sent through the service's ReastArena method
        // with the bearer token.
        Call<UserToken> call = ApiManager.getInstance().prepare(MsgService.class).ReastArena(token, mList.get(position).getId() + "", time);
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                // On success the screen closes; on a non-200 code it stays open so another time
                // can be tried.
                if (response.body().getCode() == 200) {
                    showToast("擂台开始时间重置成功");
                    finish();
                } else {
                    // The failure toast reuses the result-sending wording, with the server's msg
                    // appended.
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

    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // A new formatter is built on each call, using the device's default time zone. The HH in
        // the pattern gives 24-hour time, so 9:05:07 in the evening prints as "21:05:07" after the
        // date part.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * 分享
     */
    private void shareWecat() {


        showLoading("加载中");

        // The share request carries only the event id, with no token.
        Call<ShareWecatBean> call = ApiManager.getInstance().prepare(MsgService.class).ArenaShareWecat(mList.get(position).getId() + "");
        call.enqueue(new Callback<ShareWecatBean>() {
            @Override
            public void onResponse(Call<ShareWecatBean> call, Response<ShareWecatBean> response) {
                dismissLoading();
                if (response.body().getCode() == 200) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    // The page link, title and description all come from the response; only the
                    // thumbnail comes from the app itself.
                    webpage.webpageUrl = response.body().getData().getUrl();
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = response.body().getData().getTitle();
                    msg.description = response.body().getData().getContent();
                    // The thumbnail is decoded from the app's own icon drawable.
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                    msg.setThumbImage(thumb);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction field only tags this request, and the current millis make
                    // that tag differ from call to call.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // WXSceneTimeline posts the link to the WeChat Moments timeline rather than to
                    // a single chat.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                }
            }

            @Override
            public void onFailure(Call<ShareWecatBean> call, Throwable throwable) {
                dismissLoading();
                // A network failure is only printed; no toast is shown and nothing is shared.
                System.out.println("连接失败");
            }
        });


    }

}
