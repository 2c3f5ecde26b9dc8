/*
 * Shows one match's details from intent extras. These include the online or offline mode, rules,
 * game, sponsor contacts, enrolment counts, the top three teams, enrolled users in a horizontal
 * list, and a four-step progress bar driven by status. The join button opens MatchSignupActivity,
 * and the enrolment row opens MacthPersonActivity, which also receives the enrolled-user list.
 * Both get the match id and enroll_type. The toolbar's right button asks the server for share data
 * for this id and posts it as a web page to the WeChat timeline. initViews wires the views and
 * listeners and then calls initData, so the fields are filled before any tap can read them.
 */
package com.raldarex.gamecontest.ui.information;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xyz.step.FlowViewHorizontal;
import com.raldarex.gamecontest.MainApplication;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.MatchAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.models.GamematchBean;
import com.raldarex.gamecontest.models.ShareWecatBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.user.me.MacthPersonActivity;
import com.raldarex.gamecontest.utils.Toolbar;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchActivity extends BaseActivity {
    private Toolbar mToolbar;
    private RelativeLayout mode_layout, address_layout, match_list;
    private View line;
    private TextView address;
    private TextView bo_5;
    private FlowViewHorizontal hflowview6;
    private String enroll_type;
    private String id;
    private TextView game_mode_online;
    private  List<GamematchBean.DataBean.AlreadyEnrollUserBean> resultList;
    private TextView currency_text;
    private RecyclerView name_image;
    private TextView game_pattern;
    private TextView wechat_contact;
    private TextView contact_qq;
    private TextView contact_phone;
    private TextView match_list_people;
    private TextView match_people;
    private MatchAdatper mMatch;
    private Button btn_createarena;
    /**
     * Share client. initViews creates it and registers it with the app id before shareWecat can
     * use it.
     */
    private IWXAPI wxApi;
    /**
     * Current step, 1 to 4, derived from the status extra. It stays 0 if status matches none of
     * the four values.
     */
    private int progree;
    private TextView first, second, third;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_match);
        // Registering the app id with the SDK precedes any sendReq call.
        wxApi = WXAPIFactory.createWXAPI(this, MainApplication.WXAPPID);
        wxApi.registerApp(MainApplication.WXAPPID);

        mode_layout = (RelativeLayout) findViewById(R.id.mode_layout);
        address_layout = (RelativeLayout) findViewById(R.id.address_layout);
        match_list = (RelativeLayout) findViewById(R.id.match_list);
        line = findViewById(R.id.line);
        //地址
       address = (TextView) findViewById(R.id.address);
        //五局
        bo_5 = (TextView) findViewById(R.id.bo_5);
        //游戏方式
        game_mode_online = (TextView) findViewById(R.id.game_mode_online);
        //游戏名称
        currency_text = (TextView) findViewById(R.id.currency_text);
        //发布人联系方式
        wechat_contact = (TextView) findViewById(R.id.wechat_contact);
        contact_qq = (TextView) findViewById(R.id.contact_qq);
        contact_phone = (TextView) findViewById(R.id.contact_phone);
        //流程
        hflowview6 = (FlowViewHorizontal) findViewById(R.id.hflowview6);
        //名单
        name_image = (RecyclerView) findViewById(R.id.name_image);
        match_people = (TextView) findViewById(R.id.match_people);
        match_list_people = (TextView) findViewById(R.id.match_list_people);
        //游戏规则
        game_pattern = (TextView) findViewById(R.id.game_pattern);
        //上方
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        //立即参赛
        btn_createarena = (Button) findViewById(R.id.btn_createarena);
        //战队排名
        first = (TextView) findViewById(R.id.first);
        second = (TextView) findViewById(R.id.second);
        third = (TextView) findViewById(R.id.third);

        // A horizontal layout puts the enrolled users' avatars in one scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        name_image.setLayoutManager(layoutManager);

        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                shareWecat();
            }
        });
        btn_createarena.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // enroll_type and id come from initData, which runs at the end of initViews,
                // before any tap is possible.
                Intent intent = new Intent(MatchActivity.this, MatchSignupActivity.class);
                intent.putExtra("enroll_type", enroll_type);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        match_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The list was read with getSerializableExtra and is passed on unchanged in a
                // Bundle for the next screen.
                bundle.putSerializable("list", (Serializable) resultList);
                Intent intent = new Intent(MatchActivity.this, MacthPersonActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("enroll_type", enroll_type);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Must come after every findViewById above, because initData writes into those views.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String is_self = intent.getStringExtra("is_self");
        String match_type = intent.getStringExtra("match_type");
        // When is_self is "1" the join button is hidden; any other value shows it.
        if (is_self.equals("1")) {
            btn_createarena.setVisibility(View.GONE);
        } else {
            btn_createarena.setVisibility(View.VISIBLE);
        }
        // Online matches hide the mode row, the address row and the divider. Any other value is
        // labelled offline and shows all three.
        if (match_type.equals("1")){//比赛类型 1 线上
             game_mode_online.setText("线上");
            mode_layout.setVisibility(View.GONE);
            address_layout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else {
            game_mode_online.setText("线下");
            mode_layout.setVisibility(View.VISIBLE);
            address_layout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        bo_5.setText(intent.getStringExtra("match_rule"));
        address.setText(intent.getStringExtra("match_area"));
        currency_text.setText(intent.getStringExtra("game_name"));
        wechat_contact.setText(intent.getStringExtra("sponsor_qq_group"));
        contact_qq.setText(intent.getStringExtra("sponsor_qq"));
        contact_phone.setText(intent.getStringExtra("mobile"));
        // The two counts read together, for example "3" and "/16" display as 3/16.
        match_people.setText("/"+intent.getStringExtra("max_enroll_num"));
        match_list_people.setText(""+intent.getStringExtra("already_enroll_num"));

        first.setText(intent.getStringExtra("first"));
        second.setText(intent.getStringExtra("second"));
        third.setText(intent.getStringExtra("third"));
        enroll_type = intent.getStringExtra("enroll_type");
        id = intent.getStringExtra("id");
        // The enrolled users come from the intent and go straight into the avatar adapter. The
        // same list is passed on when the enrolment row is tapped.
        resultList = (List<GamematchBean.DataBean.AlreadyEnrollUserBean>) getIntent().getSerializableExtra("list");
        mMatch = new MatchAdatper(this, resultList);
        name_image.setAdapter(mMatch);
        // The four times pair by position with the four step labels: created, enrolment start,
        // enrolment end, match start.
        String[] stepTimes = {intent.getStringExtra("created_at"), intent.getStringExtra("enroll_start"), intent.getStringExtra("enroll_end"), intent.getStringExtra("match_start")};//时间
       // Status to step: "0" gives step 1, "2" gives step 2, "-1" gives step 3 and "1" gives step
       // 4. All except "2" disable joining. For example, status "-1" sets progree 3 and greys out
       // the join button.
       if (intent.getStringExtra("status").equals("0")){
           btn_createarena.setEnabled(false);
            progree = 1;
        }else if (intent.getStringExtra("status").equals("2")){
            progree = 2;
        }else if (intent.getStringExtra("status").equals("-1")){
           btn_createarena.setEnabled(false);
            progree = 3;
        }else if (intent.getStringExtra("status").equals("1")){
           btn_createarena.setEnabled(false);
            progree = 4;
        }
        // progree is the current step out of 4. The step labels come from R.array.hflow6 and the
        // times from stepTimes.
        hflowview6.setProgress(progree, 4, getResources().getStringArray(R.array.hflow6),stepTimes);
    }
    /**
     * Shows a loading box, then requests share data for this match's id. The box is dismissed in
     * both callbacks.
     */
    private void shareWecat() {
        showLoading("加载中");
        Call<ShareWecatBean> call = ApiManager.getInstance().prepare(MsgService.class).ShareWecat(id);
        call.enqueue(new Callback<ShareWecatBean>() {
                         @Override
                         public void onResponse(Call<ShareWecatBean> call, Response<ShareWecatBean> response) {
                             dismissLoading();
                         // An HTTP error status goes to onFailure. Any
                         // code other than 200 dismisses the loading box silently.
                         if (response.body().getCode() == 200) {
                       WXWebpageObject webpage = new WXWebpageObject();
                       // The response's url, title and content become the shared page's link,
                       // title and description.
                       webpage.webpageUrl = response.body().getData().getUrl();
                       WXMediaMessage msg = new WXMediaMessage(webpage);
                       msg.title = response.body().getData().getTitle();
                       msg.description = response.body().getData().getContent();
                             // The thumbnail is the app's icon drawable, decoded into a bitmap.
                             Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                       msg.setThumbImage(thumb);

                       SendMessageToWX.Req req = new SendMessageToWX.Req();
                       // The current time in milliseconds gives each share request a distinct
                       // transaction tag.
                       req.transaction = String.valueOf(System.currentTimeMillis());
                       req.message = msg;
                             // The timeline scene posts to the user's feed instead of a single
                             // chat.
                             req.scene = SendMessageToWX.Req.WXSceneTimeline;
                             wxApi.sendReq(req);
                       return;
          }
      }

        @Override
        public void onFailure(Call<ShareWecatBean> call, Throwable throwable) {
            dismissLoading();
            // On failure the message is only printed to standard output. The user sees the loading
            // box close and nothing else.
            System.out.println("连接失败");
        }
    });


    }
}
