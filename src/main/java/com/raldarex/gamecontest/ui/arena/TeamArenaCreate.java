/*
 * Lets the user create a team arena for the game whose id arrives in the "gameid" intent extra.
 * initViews fills the picker data, builds three pickers (start time, a two-level server list and a
 * one-level custom list), binds the widgets and routes every click and check change to this
 * activity. The pickers write into the time and server text views, and the server pickers also set
 * mGameService. The create button picks a submit path by game id, checks the required fields in a
 * fixed order and posts a CreateArenaParam through Retrofit with a bearer token. When the server's
 * code is 200, the screen closes.
 */
package com.raldarex.gamecontest.ui.arena;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import retrofit2.Response;

/**
 * One listener instance serves every radio button and clickable row; both callbacks branch on the
 * view id.
 */
public class TeamArenaCreate extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {

    /**
     * Read once in initViews and compared with "2", "5" and "6". It must be non-null, because
     * choiceLayout calls equals on it while initViews is still running.
     */
    private String mGameId;
    private RadioButton mBo1;
    private RadioButton mBo3;
    private RadioButton mBo5;
    private RadioButton mModeLine;
    private RadioButton mModeOnLine;
    private RelativeLayout mServerGame;
    private RelativeLayout mTimelayout;
    private Toolbar mToolbar;
    private TextView mTime_text;
    private TextView mServer_text;
    /**
     * Start time picker. It fills mTime_text, which the submit methods read back as start_time.
     */
    private TimePickerView pvTime;
    /**
     * Two-level server picker backed by options1Items and options2Items. Only game "2" opens it.
     */
    private OptionsPickerView pvOptions;
    /**
     * One-level picker backed by cardItem and shown as a dialog. Every game other than "2" opens
     * it from the server row.
     */
    private OptionsPickerView pvCustomOptions;
    private Button mCreateArenaButton;
    private EditText mPrizeEdit;
    private EditText mPayEdit;
    private EditText mPhone;
    private EditText mQQ;
    private EditText mWx;
    /**
     * Data for pvCustomOptions. It has to be filled before initCustomOptionPicker calls setPicker.
     */
    private ArrayList<CardBean> cardItem = new ArrayList<>();
    /**
     * The first column of pvOptions. Entry i lines up with options2Items.get(i), so both lists
     * must keep the same length and order.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * The second column of pvOptions. Each inner list holds the sub-entries for the first-column
     * entry at the same index.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /*
    * * --------------------------提交信息--------------------------------
    * */
    private String contact;
    private String qq;
    private String wx;
    private String prize;
    private String start_time;
    /**
     * Never assigned in the code shown.
     */
    private String mPerpson;
    /**
     * Set only when a mode radio button is checked at submit time. Otherwise it stays null or
     * keeps its value from an earlier submit.
     */
    private String mModel;
    /**
     * Same as mModel, for the best-of radio buttons. It stays null when none is checked.
     */
    private String mRule;
    private String challenge_need_money;
    /**
     * Only the picker selection callbacks assign it, so it stays null until the user picks a
     * server. createLOLArena uses this to tell whether a server was chosen.
     */
    private String mGameService;

    /**
     * getOptionData must run before the two options pickers are built, because their setPicker
     * calls bind the lists as they are at that moment. choiceLayout runs last because it needs
     * mServerGame from findViewById.
     */
    @Override
    protected void initViews() {

        setContentView(R.layout.activity_teamarenacreate);

        mGameId =getIntent().getStringExtra("gameid");

        getOptionData();

        initTimePicker();

        initOptionPicker();

        initCustomOptionPicker();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        mBo1 = (RadioButton) findViewById(R.id.bo_1);

        mBo3 = (RadioButton) findViewById(R.id.bo_3);

        mBo5 = (RadioButton) findViewById(R.id.bo_5);

        mModeLine = (RadioButton) findViewById(R.id.game_mode_line);

        mModeOnLine = (RadioButton) findViewById(R.id.game_mode_online);

        mServerGame = (RelativeLayout) findViewById(R.id.game_server_laytou);

        mServer_text = (TextView) findViewById(R.id.server_text);

        mTimelayout = (RelativeLayout) findViewById(R.id.time_laytou);

        mTime_text = (TextView) findViewById(R.id.time_text);

        mCreateArenaButton = (Button) findViewById(R.id.btn_createarena);

        mPrizeEdit = (EditText) findViewById(R.id.currency_edit);

        mPayEdit =(EditText) findViewById(R.id.pay_edit);

        mPhone = (EditText) findViewById(R.id.contact_phone);

        mQQ = (EditText) findViewById(R.id.contact_qq);

        mWx = (EditText) findViewById(R.id.wechat_contact);

        mCreateArenaButton.setOnClickListener(this);

        mTimelayout.setOnClickListener(this);

        mServerGame.setOnClickListener(this);

        mBo1.setOnCheckedChangeListener(this);

        mBo3.setOnCheckedChangeListener(this);

        mBo5.setOnCheckedChangeListener(this);

        mModeLine.setOnCheckedChangeListener(this);

        mModeOnLine.setOnCheckedChangeListener(this);

        // The left toolbar button closes the screen; the right button does nothing.
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        choiceLayout();
    }

    /**
     * For game "6" the server row is hidden. That game's submit path, createDotaArena, does not
     * ask for a server.
     */
    private void choiceLayout() {
        if (mGameId.equals("6")){
            mServerGame.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.bo_1:
                if (isChecked){
                    mBo3.setChecked(false);
                    mBo5.setChecked(false);
                }
                break;
            case R.id.bo_3:
                if (isChecked){
                    mBo1.setChecked(false);
                    mBo5.setChecked(false);
                }
                break;
            case R.id.bo_5:
                if (isChecked){
                    mBo1.setChecked(false);
                    mBo3.setChecked(false);
                }
                break;
            case R.id.game_mode_line:
                if (isChecked){
                    mModeOnLine.setChecked(false);
                }
                break;
            case R.id.game_mode_online:
                if (isChecked){
                    mModeLine.setChecked(false);
                }
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // Separate if statements choose the submit path: "6" goes to the Dota path, while "2" and
        // "5" go to the LOL path. For any other id, the create button does nothing.
        switch (view.getId()) {
            case R.id.btn_createarena:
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
                // The soft keyboard is hidden first so that it does not cover the picker.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Only game "2" gets the two-level server list. Every other id, including "5",
                // uses the two-entry custom list from getCardData.
                if (mGameId.equals("2")){
                    pvOptions.show();
                }else {
                    pvCustomOptions.show();
                }
                break;
            case R.id.time_laytou:
                // The keyboard is hidden again here, since an EditText may still have focus when
                // the time row is tapped.
                InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                pvTime.show(view);
                break;
        }
    }

    /**
     * Copies every input into the fields first, then checks QQ, WeChat, phone, pay amount, start
     * time, prize and server in that order. The first empty one shows a toast and stops the
     * submit. If the radio buttons were somehow all checked, the later checks would win, but
     * onCheckedChanged leaves at most one checked in each group.
     */
    private void createLOLArena() {
        if (mBo1.isChecked()){
            mRule =mBo1.getText().toString();
        }
        if (mBo3.isChecked()){
            mRule =mBo3.getText().toString();
        }
        if (mBo5.isChecked()){
            mRule =mBo5.getText().toString();
        }

        if (mModeLine.isChecked()){
            mModel =mModeLine.getText().toString();
        }
        if (mModeOnLine.isChecked()){
            mModel =mModeOnLine.getText().toString();
        }

        prize =mPrizeEdit.getText().toString();

        start_time =mTime_text.getText().toString();

        challenge_need_money = mPayEdit.getText().toString();

        contact =mPhone.getText().toString();

        qq =mQQ.getText().toString();

        wx =mWx.getText().toString();

        // TextUtils.isEmpty is true for both null and "". The fields are re-read from the widgets
        // here, which gives the same values that were just copied.
        if (TextUtils.isEmpty(mQQ.getText().toString())){
            showToast("QQ是必填项，请填写");
        }else
        if (TextUtils.isEmpty(mWx.getText().toString())){
            showToast("微信是必填项，请填写");
        }else
        if (TextUtils.isEmpty(mPhone.getText().toString())){
            showToast("联系电话是必填项，请填写");
        }else
        if (TextUtils.isEmpty(mPayEdit.getText().toString())){
            showToast("挑战所需支付竞币是必填项，请填写");
        }else
        if (TextUtils.isEmpty(mTime_text.getText().toString())){
            showToast("开始时间是必填项，请填写");
        }else
        if (TextUtils.isEmpty(mPrizeEdit.getText().toString())){
            showToast("奖品是必填项，请填写");
        }else
        if (TextUtils.isEmpty(mGameService)){
            showToast("区服是必填项，请填写");
        }else {
            CreateArenaParam param = new CreateArenaParam();

            param.contact = contact;

            param.qq = qq;

            param.wx = wx;

            param.prize = prize;

            param.start_time = start_time;

            param.model = mModel;

            param.rule = mRule;

            // The team size is fixed at "5" and is_team at 1 on this path, whatever the game.
            param.number_limit = "5";

            param.challenge_need_money = challenge_need_money;

            param.game_id = mGameId;

            param.is_team =1;

            // The picker callbacks put the same string here as in mGameService, so this matches
            // the value that was just checked.
            param.server_area =mServer_text.getText().toString();

            showLoading("创建擂台中");

            // The stored token is sent with a "Bearer " prefix as the authorization argument of
            // createArena.
            String token = "Bearer " + UserManager.getInstance().getToken();

            Call<UserToken> call = ApiManager.getInstance().prepare(UserService.class).createArena(param,token);

            // enqueue returns at once. On Android, Retrofit delivers the callbacks on the main
            // thread, which is why they can update the UI and call finish.
            call.enqueue(new retrofit2.Callback<UserToken>() {
                @Override
                public void onResponse(Call<UserToken> call, Response<UserToken> response) {

                    // The loading dialog is dismissed before the code is checked, so it closes on
                    // every response path.
                    dismissLoading();

                    // The server reports success in its own code field; only 200 closes the
                    // screen. An HTTP error status goes to onFailure.
                    if (response.body().getCode() ==200){
                        showToast(""+response.body().getMsg());
                        finish();
                    }else {
                        showToast(""+response.body().getMsg());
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
     * Same flow as createLOLArena, except there is no server check and server_area is left unset
     * on the param, matching the hidden server row for game "6".
     */
    private void createDotaArena() {
        if (mBo1.isChecked()){
            mRule =mBo1.getText().toString();
        }
        if (mBo3.isChecked()){
            mRule =mBo3.getText().toString();
        }
        if (mBo5.isChecked()){
            mRule =mBo5.getText().toString();
        }

        if (mModeLine.isChecked()){
            mModel =mModeLine.getText().toString();
        }
        if (mModeOnLine.isChecked()){
            mModel =mModeOnLine.getText().toString();
        }

        prize =mPrizeEdit.getText().toString();

        start_time =mTime_text.getText().toString();

        challenge_need_money = mPayEdit.getText().toString();

        contact =mPhone.getText().toString();

        qq =mQQ.getText().toString();

        wx =mWx.getText().toString();

        if (TextUtils.isEmpty(mQQ.getText().toString())){
            showToast("QQ是必填项，请填写");
        }else
        if (TextUtils.isEmpty(mWx.getText().toString())){
            showToast("微信是必填项，请填写");
        }else
        if (TextUtils.isEmpty(mPhone.getText().toString())){
            showToast("联系电话是必填项，请填写");
        }else
        if (TextUtils.isEmpty(mPayEdit.getText().toString())){
            showToast("挑战所需支付竞币是必填项，请填写");
        }else
        if (TextUtils.isEmpty(mTime_text.getText().toString())){
            showToast("开始时间是必填项，请填写");
        }else
        if (TextUtils.isEmpty(mPrizeEdit.getText().toString())){
            showToast("奖品是必填项，请填写");
        }else {
            CreateArenaParam param = new CreateArenaParam();

            param.contact = contact;

            param.qq = qq;

            param.wx = wx;

            param.prize = prize;

            param.start_time = start_time;

            param.model = mModel;

            param.rule = mRule;

            param.number_limit = "5";

            param.challenge_need_money = challenge_need_money;

            param.game_id = mGameId;

            param.is_team =1;

            showLoading("创建擂台中");

            String token = "Bearer " + UserManager.getInstance().getToken();

            Call<UserToken> call = ApiManager.getInstance().prepare(UserService.class).createArena(param,token);

            call.enqueue(new retrofit2.Callback<UserToken>() {
                @Override
                public void onResponse(Call<UserToken> call, Response<UserToken> response) {

                    dismissLoading();

                    if (response.body().getCode() ==200){
                        showToast(""+response.body().getMsg());
                        finish();
                    }else {
                        showToast(""+response.body().getMsg());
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
     * Fills cardItem first, then four first-column groups with ids 0 to 3 and their four
     * sub-lists, added in the same order. For example, choosing first-column index 2 shows
     * options2Items_03, which has two entries.
     */
    private void getOptionData() {

        getCardData();

        //选项1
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
        options2Items.add(options2Items_01);
        options2Items.add(options2Items_02);
        options2Items.add(options2Items_03);
        options2Items.add(options2Items_04);
    }

    /**
     * The six true flags turn on the year, month, day, hour, minute and second columns, matching
     * the full pattern in getTime. The change listener only logs.
     */
    private void initTimePicker(){
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                    mTime_text.setText(getTime(date));
                Log.i("pvTime", "onTimeSelect");
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setType(new boolean[]{true, true, true, true, true, true}).build();
    }

    /**
     * Formats with the device's default locale and time zone. HH gives a 24-hour clock, so the
     * submitted start_time always has the shape yyyy-MM-dd HH:mm:ss.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    private void initOptionPicker(){

        // The result joins the first-column text and the sub-entry with no separator. For example,
        // options1 0 and options2 2 give options1Items.get(0).getPickerViewText() followed by
        // "诺克萨斯". The picker opens preselected at group 0, sub-entry 1.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2);

                mServer_text.setText(tx);
                mGameService =tx;
            }
        }).setTitleText("区服选择")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.BLACK)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();

        // Two lists make a linked picker: the second column shows options2Items.get(i) for the
        // current first-column index i.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器

    }

    /**
     * The custom layout replaces the picker's built-in confirm and cancel controls, so selection
     * is reported only through the handlers wired up in customLayout.
     */
    private void initCustomOptionPicker(){//条件选择器初始化，自定义布局

        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = cardItem.get(options1).getPickerViewText();

                mServer_text.setText(tx);

                mGameService=tx;

            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

            @Override
            public void customLayout(View v) {
                // These ids must exist in pickerview_custom_options, or the setOnClickListener
                // calls below fail.
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);

                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData has to run before dismiss. It is what calls onOptionsSelect
                        // with the current position, so dismissing alone, as the cancel icon does,
                        // leaves mGameService unchanged.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });

            }
        })
                .isDialog(true)
                .build();

        // cardItem is already filled at this point, because initViews calls getOptionData before
        // this method.
        pvCustomOptions.setPicker(cardItem);//添加数据源
    }

    /**
     * Two entries, with ids 0 and 1. Their order is the picker index that onOptionsSelect receives
     * in options1.
     */
    private void getCardData() {
        //选项1
        cardItem.add(new CardBean(0,"微信"));
        cardItem.add(new CardBean(1,"QQ"));
    }


}
