/*
 * Collects a team challenge request and posts it to the server through UserService.createArena.
 * initViews reads game_id and team_id from the launching intent, fills the picker data lists,
 * builds the three pickers, wires the views, and hides the server row when the game id is 6. The
 * radio button handler keeps at most one best-of option and one mode checked. The submit click
 * routes by game id to createDotaArena for 6 or createLOLArena for 2 and 5, and any other id sends
 * nothing. Picker callbacks write into mServer_text and mTime_text, which the create methods then
 * read back as form values.
 */
package com.raldarex.gamecontest.ui.user.challenge;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.UserService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.CardBean;
import com.raldarex.gamecontest.models.ProvinceBean;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.reqparams.CreateArenaParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.Toolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 向战队发起挑战的表单界面
 */

public class TeamChallerformActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{

    private Toolbar mToolbar;
    private RadioButton mBo1, mBo3, mBo5,mModeLine,mModeOnLine;
    private EditText mPlayeroneName;
    private RelativeLayout mServerGame, mTimelayout;
    private Button mCreateArenaButton;
    /**
     * mRule and mModel are filled from the checked radio buttons at submit time; they keep their
     * last value between taps and stay null if nothing was ever checked.
     */
    private String  mRule, mModel ,mPerpson;
    private String mGameId;
    private EditText mPrizeEdit;

    private TextView mServer_text,mTime_text;
    private EditText mPhone,mQQ,mWx;

    /**
     * Snapshot of the form text taken in the create methods on each submit tap.
     */
    private String prize ,start_time,contact,qq,wx;

    private int team_id;

    /**
     * pvOptions is the two-level picker over options1Items and options2Items, used only for game
     * id 2; pvCustomOptions is a one-level dialog over cardItem, used for every other id.
     */
    private OptionsPickerView pvOptions,pvCustomOptions;
    /**
     * Index i in options1Items pairs with list i in options2Items, and the options picker's select
     * callback relies on that pairing, so both lists must keep the same length and order.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    private TimePickerView pvTime;

    private ArrayList<CardBean> cardItem = new ArrayList<>();




    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sendteamchaller);
        Intent intent = getIntent();
        // Concatenating with an empty string turns the int extra into its decimal text so it can
        // be compared with string literals such as "6"; a missing extra becomes "0", which matches
        // no branch in onClick.
        mGameId = intent.getIntExtra("game_id",0) + "";

        // The id of the team being challenged, sent as be_challenged_team_id; it defaults to 0
        // when the extra is absent.
        team_id = getIntent().getIntExtra("team_id",0);

        // The data must be loaded before the pickers are built, because initOptionPicker and
        // initCustomOptionPicker hand these lists to setPicker.
        getOptionData();

        initTimePicker();
        initOptionPicker();
        initCustomOptionPicker();

        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        mBo1 = (RadioButton) findViewById(R.id.bo_1);
        mBo3 = (RadioButton) findViewById(R.id.bo_3);
        mBo5 = (RadioButton) findViewById(R.id.bo_5);
        mPlayeroneName = (EditText)findViewById(R.id.play_edit_one);
        mModeLine = (RadioButton)findViewById(R.id.game_mode_line);
        mModeOnLine = (RadioButton)findViewById(R.id.game_mode_online);
        mServerGame = (RelativeLayout)findViewById(R.id.game_server_laytou);
        mServer_text = (TextView)findViewById(R.id.server_text);
        mTimelayout = (RelativeLayout) findViewById(R.id.time_laytou);
        mTime_text = (TextView)findViewById(R.id.time_text);
        mCreateArenaButton = (Button)findViewById(R.id.btn_createarena);
        mPrizeEdit  = (EditText)findViewById(R.id.currency_edit);

        mPhone = (EditText)findViewById(R.id.contact_phone);

        mQQ = (EditText)findViewById(R.id.contact_qq);
        mWx = (EditText)findViewById(R.id.wechat_contact);

        // The activity itself handles clicks on the submit button and the two picker rows, and
        // checked changes on all five radio buttons.
        mCreateArenaButton.setOnClickListener(this);
        mTimelayout.setOnClickListener(this);
        mServerGame.setOnClickListener(this);
        mBo1.setOnCheckedChangeListener(this);
        mBo3.setOnCheckedChangeListener(this);
        mBo5.setOnCheckedChangeListener(this);
        mModeLine.setOnCheckedChangeListener(this);
        mModeOnLine.setOnCheckedChangeListener(this);



        //设置了一个toolbar的点击监听器，传入了我们自定义的接口
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                //左边点击事件，这里可以finish了自己
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        // Runs after the views are bound, since it changes mServerGame's visibility.
        choiceLayout();
    }

    /**
     * For game id 6 the server row is hidden, and createDotaArena, the path for that id, neither
     * checks nor sends a server.
     */
    private void choiceLayout() {
        if (mGameId.equals("6")){
            mServerGame.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Exclusivity is kept by hand: when one button becomes checked, the others in its set are
        // cleared. Clearing fires this listener again with b false, which does nothing, so the
        // calls do not loop.
        switch (compoundButton.getId()){
            case R.id.bo_1:
                if (b){
                    mBo3.setChecked(false);
                    mBo5.setChecked(false);
                }
                break;
            case R.id.bo_3:
                if (b){
                    mBo1.setChecked(false);
                    mBo5.setChecked(false);
                }
                break;
            case R.id.bo_5:
                if (b){
                    mBo1.setChecked(false);
                    mBo3.setChecked(false);
                }
                break;
            case R.id.game_mode_line:
                if (b){
                    mModeOnLine.setChecked(false);
                }
                break;
            case R.id.game_mode_online:
                if (b){
                    mModeLine.setChecked(false);
                }
                break;
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_createarena:
                // Game id 6 goes to createDotaArena, while 2 and 5 share createLOLArena. The ifs
                // are independent, but only one can match, and any other id makes the button do
                // nothing.
                if (mGameId.equals("6")){
                    createDotaArena();
                }
                if (mGameId.equals("2")){
                    createLOLArena();
                }
                if (mGameId.equals("5")){
                    createLOLArena();
                }


                break;
            case R.id.game_server_laytou:
                // Only game id 2 uses the two-level server picker; every other id, including 5,
                // opens the one-level dialog built from cardItem.
                if (mGameId.equals("2")){
                    pvOptions.show();
                }else {
                    pvCustomOptions.show();
                }

                break;
            case R.id.time_laytou:
                pvTime.show(view);
                break;
        }

    }
    //创建英雄联盟赛台
    private void createLOLArena() {
        // Because onCheckedChanged keeps at most one button checked per set, at most one
        // assignment applies. If none is checked, the previous value, or null, is sent.
        if (mBo1.isChecked()){
            mRule = mBo1.getText().toString();
        }
        if (mBo3.isChecked()){
            mRule = mBo3.getText().toString();
        }
        if (mBo5.isChecked()){
            mRule = mBo5.getText().toString();
        }
        if (mModeLine.isChecked()){
            mModel = mModeLine.getText().toString();
        }
        if (mModeOnLine.isChecked()){
            mModel = mModeOnLine.getText().toString();
        }
        // Values are read before validation, so they are refreshed on every tap even when the
        // request is not sent.
        prize = mPrizeEdit.getText().toString();
        start_time = mTime_text.getText().toString();
        contact = mPhone.getText().toString();
        qq = mQQ.getText().toString();
        wx = mWx.getText().toString();



        // Checks run in order, and only the first empty field is reported; qq and wx may be empty.
        // In this code mServer_text is written only by the picker callbacks, so a server must have
        // been picked.
        if (TextUtils.isEmpty(mPhone.getText().toString())) {
            showToast("联系电话是必填项，请填写");
        } else if (TextUtils.isEmpty(mTime_text.getText().toString())) {
            showToast("开始时间是必填项，请填写");
        } else if (TextUtils.isEmpty(mPrizeEdit.getText().toString())) {
            showToast("奖品是必填项，请填写");
        } else if (TextUtils.isEmpty(mServer_text.getText().toString())){
            showToast("区服是必填项，请填写");
        }else {
            CreateArenaParam arenaParam = new CreateArenaParam();
            arenaParam.contact = contact;
            arenaParam.qq = qq;
            arenaParam.wx = wx;
            arenaParam.prize = prize;
            arenaParam.start_time = start_time;
            arenaParam.model = mModel;
            arenaParam.rule = mRule;
            // number_limit goes as the string "5" on this path, against "1" in createDotaArena.
            arenaParam.number_limit = "5";
            arenaParam.is_team = 1;
            arenaParam.game_id = mGameId;
            // The server is the text last written by a picker: either the two pvOptions columns
            // joined, or one cardItem entry from pvCustomOptions.
            arenaParam.server_area = mServer_text.getText().toString();
            arenaParam.be_challenged_team_id = team_id;
            showLoading("创建擂台中");
            // The token from UserManager is sent as a bearer value in the authorization argument.
            String authorization = "Bearer " + UserManager.getInstance().getToken();
            Call<UserToken> call = ApiManager.getInstance()
                    .prepare(UserService.class).createArena(arenaParam, authorization);
            // With Retrofit on Android, enqueue runs the request in the background and delivers
            // the callbacks on the main thread, so views and finish can be used there.
            call.enqueue(new Callback<UserToken>() {
                @Override
                public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                    dismissLoading();
                    // An HTTP error status goes to onFailure. The code field inside the body
                    // decides success, and only 200 closes the screen.
                    if (response.body().getCode() == 200) {
                        // The empty-string prefix turns the message into a String, so a null msg
                        // shows as the text null.
                        showToast(""+response.body().getMsg());
                        finish();
                    } else {
                        showToast("" + response.body().getMsg());
                    }
                }
                @Override
                public void onFailure(Call<UserToken> call, Throwable t) {
                    // Any thrown failure, such as no connection, shows one generic message and
                    // keeps the screen open so the form can be sent again.
                    dismissLoading();
                    showToast("网络错误");
                }

            });
        }
    }
   //创建其他赛台
    private void createDotaArena() {
          // Reads the radio buttons the same way createLOLArena does.
          if (mBo1.isChecked()){
            mRule = mBo1.getText().toString();
        }
        if (mBo3.isChecked()){
            mRule = mBo3.getText().toString();
        }
        if (mBo5.isChecked()){
            mRule = mBo5.getText().toString();
        }
        if (mModeLine.isChecked()){
            mModel = mModeLine.getText().toString();
        }
        if (mModeOnLine.isChecked()){
            mModel = mModeOnLine.getText().toString();
        }
        prize = mPrizeEdit.getText().toString();
        start_time = mTime_text.getText().toString();
        contact = mPhone.getText().toString();
        qq = mQQ.getText().toString();
        wx = mWx.getText().toString();



        // Unlike createLOLArena, there is no server check here, and server_area is left unset,
        // which matches the hidden server row for game id 6.
        if (TextUtils.isEmpty(mPhone.getText().toString())) {
            showToast("联系电话是必填项，请填写");
        } else if (TextUtils.isEmpty(mTime_text.getText().toString())) {
            showToast("开始时间是必填项，请填写");
        } else if (TextUtils.isEmpty(mPrizeEdit.getText().toString())) {
            showToast("奖品是必填项，请填写");
        } else {
            CreateArenaParam arenaParam = new CreateArenaParam();
            arenaParam.contact = contact;
            arenaParam.qq = qq;
            arenaParam.wx = wx;
            arenaParam.prize = prize;
            arenaParam.start_time = start_time;
            arenaParam.model = mModel;
            arenaParam.rule = mRule;
            arenaParam.number_limit = "1";
            arenaParam.be_challenged_team_id = team_id;
            arenaParam.is_team = 1;
            arenaParam.game_id = mGameId;
            // The loading text is shown until one of the two callbacks dismisses it.
            showLoading("下达战书中");
            String authorization = "Bearer " + UserManager.getInstance().getToken();
            Call<UserToken> call = ApiManager.getInstance()
                    .prepare(UserService.class).createArena(arenaParam, authorization);
            call.enqueue(new Callback<UserToken>() {
                @Override
                public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                    dismissLoading();
                    // The screen closes only when the body code is 200; otherwise the server
                    // message is shown and the form stays open for another try.
                    if (response.body().getCode() == 200) {
                        showToast(""+response.body().getMsg());
                        finish();
                    } else {
                        showToast("" + response.body().getMsg());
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

    /**
     * Builds the data for both server pickers: cardItem through getCardData, then four first-level
     * groups and four matching second-level lists.
     */
    private void getOptionData() {

        //选项1
        getCardData();
        options1Items.add(new ProvinceBean(0,"电信","描述部分","其他数据"));
        options1Items.add(new ProvinceBean(1,"网通","描述部分","其他数据"));
        options1Items.add(new ProvinceBean(2,"双线","描述部分","其他数据"));
        options1Items.add(new ProvinceBean(3,"教育专区","描述部分","其他数据"));

        //选项2
        ArrayList<String> options2Items_01 = new ArrayList<>();
        options2Items_01.add("艾欧尼亚");
        options2Items_01.add("祖安");
        options2Items_01.add("诺克萨斯");
        options2Items_01.add("班德尔城");
        options2Items_01.add("皮尔特沃夫");
        options2Items_01.add("战争学院");
        options2Items_01.add("巨神峰");
        options2Items_01.add("雷瑟守备");
        options2Items_01.add("钢铁烈阳");
        options2Items_01.add("裁决之地");
        options2Items_01.add("黑色玫瑰");
        options2Items_01.add("暗影岛");
        options2Items_01.add("均衡教派");
        options2Items_01.add("水晶之痕");
        options2Items_01.add("影流");
        options2Items_01.add("守望之海");
        options2Items_01.add("征服之海");
        options2Items_01.add("卡拉曼达");
        options2Items_01.add("皮城警备");


        ArrayList<String> options2Items_02 = new ArrayList<>();
        options2Items_02.add("比尔吉沃特");
        options2Items_02.add("德玛西亚");
        options2Items_02.add("弗雷尔卓德");
        options2Items_02.add("无谓先锋");
        options2Items_02.add("恕瑞玛");
        options2Items_02.add("扭曲丛林");
        options2Items_02.add("巨龍之巢");

        ArrayList<String> options2Items_03 = new ArrayList<>();
        options2Items_03.add("男爵領域");
        options2Items_03.add("峽谷之巔");

        ArrayList<String> options2Items_04 = new ArrayList<>();
        options2Items_04.add("教育网专区");


        // The add order fixes the pairing with options1Items; for example, picking group index 2
        // makes the second column show options2Items_03.
        options2Items.add(options2Items_01);
        options2Items.add(options2Items_02);
        options2Items.add(options2Items_03);
        options2Items.add(options2Items_04);

    }

    /**
     * Built with all six fields shown, from year to second. On confirm, the date is formatted by
     * getTime into mTime_text, which the create methods send as start_time.
     */
    private void initTimePicker(){

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mTime_text.setText(getTime(date));
                Log.i("pvTime", "onTimeSelect");
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                .build();
    }
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Gives zero-padded fields with 24-hour hours, in the device's default time zone; a new
        // formatter is made on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }


    private void initOptionPicker(){//条件选择器初始化，自定义了两级联动

        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        ;
                // The two texts are joined with no separator. For example, indexes 0 and 1 give
                // options1Items[0]'s picker text followed directly by options2Items[0][1].
                mServer_text.setText(tx);

            }
        })

                .setTitleText("区服选择")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.BLACK)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0x00000000) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String str = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;

                    }
                })
                .build();

        // Passing both lists makes the second column follow the first: it shows the options2Items
        // list at the selected first index.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
    }

    private void initCustomOptionPicker(){//条件选择器初始化，自定义布局

        // Only the first index is used, since cardItem has a single level.
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                    String tx = cardItem.get(options1).getPickerViewText();
                    mServer_text.setText(tx);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout replaces the picker's default buttons, so these two
                        // views must be wired here or the dialog has no way to confirm or cancel.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        //监听确定选择按钮
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData fires the onOptionsSelect listener above with the
                                // current position; dismissing without it would drop the choice.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel only dismisses, leaving mServer_text unchanged.
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .isDialog(true)
                .build();

        // One level only, so onOptionsSelect receives a single meaningful index into cardItem.
        pvCustomOptions.setPicker(cardItem);//添加数据

    }

    /**
     * Called from getOptionData once per initViews, so the list gains these two entries once per
     * activity instance.
     */
    private void getCardData(){
        cardItem.add(new CardBean(0, "微信"));
        cardItem.add(new CardBean(1, "QQ"));
    }



}
