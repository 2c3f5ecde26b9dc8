/*
 * Shows a form for sending a game challenge to another user and submits it to the server as a new
 * arena. initViews reads the game id and the challenged user's id from the launching intent and
 * builds three pickers. It then binds the form views and sets up click and check listeners. Picker
 * callbacks write their choice into the time and server labels. On submit, onClick routes by game
 * id to one of two create methods. Each method copies the form into a CreateArenaParam, checks the
 * required fields, and posts it asynchronously with the user's bearer token. The screen finishes
 * only when the server answers with code 200.
 */
package com.raldarex.gamecontest.ui.user.challenge;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * The activity is its own check listener for the best-of and mode radio buttons, and its own click
 * listener for the submit button and the time and server rows.
 */
public class SendChallerActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    Toolbar mToolbar;

    /**
     * The contact fields mPhone, mQQ and mWx are read at submit time. Only mPhone is required; mQQ
     * and mWx may be sent as empty strings.
     */
    private EditText mPlayeroneName, mPrizeEdit, mPhone, mQQ, mWx;
    private RadioButton mBo1, mBo3, mBo5, mModeLine, mModeOnLine;
    private Button mCreateArenaButton;
    private RelativeLayout mTimelayout, mServerGame;
    private TextView mTime_text, mServer_text;
    private LinearLayout mPlayerone;
    /**
     * This is the id of the user being challenged. It is sent as be_challenged_user_id and is 0
     * when the intent does not carry it.
     */
    private int user_id;
    //游戏参数
    private String mGameId, mRule, mPerpson, mModel;
    //请求参数
    private String prize, start_time, contact, qq, wx;
    /**
     * This two-level picker of network group and server is shown only for game id "2".
     */
    private OptionsPickerView pvOptions;
    /**
     * These are the entries of the single-column custom picker that is used for every other game
     * id.
     */
    private ArrayList<CardBean> cardItem = new ArrayList<>();
    /**
     * These are the first-level groups. The index of each group matches the index of its server
     * list in options2Items.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * The list at index i holds the servers of group i in options1Items, so the two lists must
     * stay the same length and in the same order.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private OptionsPickerView pvCustomOptions;

    private TimePickerView pvTime;

    /**
     * The list data must be filled before the pickers are built, because setPicker is handed these
     * lists at build time. The pickers' callbacks only touch the labels when the user selects
     * something, so building them before the findViewById calls is fine.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sendchaller);
        // The intent must carry a "gameid" string extra. choiceLayout and onClick call equals on
        // it, which throws if it is null.
        mGameId = getIntent().getStringExtra("gameid");
        user_id = getIntent().getIntExtra("user_id",0);
        getOptionData();

        initTimePicker();
        initOptionPicker();
        initCustomOptionPicker();
        mToolbar = findViewById(R.id.toolbar);
        mBo1 = findViewById(R.id.bo_1);
        mBo3 = findViewById(R.id.bo_3);
        mBo5 = findViewById(R.id.bo_5);
        mPlayeroneName = findViewById(R.id.play_edit_one);
        mModeLine = findViewById(R.id.game_mode_line);
        mModeOnLine = findViewById(R.id.game_mode_online);
        mPlayerone = findViewById(R.id.player_one_layout);
        mServerGame = findViewById(R.id.game_server_laytou);
        mServer_text = findViewById(R.id.server_text);
        mTimelayout = findViewById(R.id.time_laytou);
        mTime_text = findViewById(R.id.time_text);
        mCreateArenaButton = findViewById(R.id.btn_createarena);
        mPrizeEdit = findViewById(R.id.currency_edit);
        //联系方式
        mPhone = findViewById(R.id.contact_phone);
        mQQ = findViewById(R.id.contact_qq);
        mWx = findViewById(R.id.wechat_contact);

        mCreateArenaButton.setOnClickListener(this);
        mTimelayout.setOnClickListener(this);
        mServerGame.setOnClickListener(this);

        mBo1.setOnCheckedChangeListener(this);
        mBo3.setOnCheckedChangeListener(this);
        mBo5.setOnCheckedChangeListener(this);

        mModeLine.setOnCheckedChangeListener(this);
        mModeOnLine.setOnCheckedChangeListener(this);
        //默认显示
        mPlayerone.setVisibility(View.VISIBLE);

        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        // This runs last because it needs mServerGame to be bound already.
        choiceLayout();
    }

    /**
     * For game id "6" the server row is hidden, and createDotaArena does not ask for a server.
     */
    private void choiceLayout() {
        if (mGameId.equals("6")) {
            mServerGame.setVisibility(View.GONE);
        }
    }

    /**
     * The radio buttons are not grouped, so this method keeps each set exclusive by hand. Checking
     * one button unchecks its siblings. The sibling callbacks then arrive with b false, do
     * nothing, and so do not recurse.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.person_three:
                if (b) {
                    mPlayerone.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.person_one:
                if (b) {
                    mPlayerone.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.person_five:
                if (b) {
                    mPlayerone.setVisibility(View.VISIBLE);
                }
                break;
            // For example, tapping bo_3 while bo_1 is checked runs this branch's sibling: it
            // clears bo_1 and bo_5, so at most one best-of button stays checked.
            case R.id.bo_1:
                if (b) {
                    mBo3.setChecked(false);
                    mBo5.setChecked(false);
                }
                break;
            case R.id.bo_3:
                if (b) {
                    mBo1.setChecked(false);
                    mBo5.setChecked(false);
                }
                break;
            case R.id.bo_5:
                if (b) {
                    mBo1.setChecked(false);
                    mBo3.setChecked(false);
                }
                break;
            case R.id.game_mode_line:
                if (b) {
                    mModeOnLine.setChecked(false);
                }
                break;
            case R.id.game_mode_online:
                if (b) {
                    mModeLine.setChecked(false);
                }
                break;
            case R.id.dota_person_one:
                if (b) {
                    mPlayerone.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.dota_person_five:
                if (b) {
                    mPlayerone.setVisibility(View.VISIBLE);
                }
                break;

        }

    }

    /**
     * Submission is routed by game id. Ids "2" and "5" share createLOLArena, and "6" uses
     * createDotaArena. For any other id, tapping the button does nothing.
     */
    @Override
    public void onClick(View view) {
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
            //时间选择
            case R.id.time_laytou:
                pvTime.show(view);
                break;
            case R.id.game_server_laytou:
                // Only game id "2" gets the two-level group and server picker. Every other id,
                // including "5", gets the two-entry custom picker.
                if (mGameId.equals("2")) {
                    pvOptions.show();
                }else {
                    pvCustomOptions.show();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 创建lol对战
     */
    private void createLOLArena() {
        // If no best-of button is checked, mRule keeps the value from an earlier submit, or null
        // on the first one. The same holds for mModel below.
        if (mBo1.isChecked()) {
            mRule = mBo1.getText().toString();
        }
        if (mBo3.isChecked()) {
            mRule = mBo3.getText().toString();
        }
        if (mBo5.isChecked()) {
            mRule = mBo5.getText().toString();
        }
        if (mModeLine.isChecked()) {
            mModel = mModeLine.getText().toString();
        }
        if (mModeOnLine.isChecked()) {
            mModel = mModeOnLine.getText().toString();
        }
        // These field values are captured before validation. They are used only when every check
        // passes.
        prize = mPrizeEdit.getText().toString();
        start_time = mTime_text.getText().toString();
        contact = mPhone.getText().toString();
        qq = mQQ.getText().toString();
        wx = mWx.getText().toString();
        //前置检查
        if (TextUtils.isEmpty(mPhone.getText().toString())) {
            showToast("联系电话是必填项，请填写");
        } else if (TextUtils.isEmpty(mTime_text.getText().toString())) {
            showToast("开始时间是必填项，请填写");
        }else if (TextUtils.isEmpty(mPrizeEdit.getText().toString())) {
            showToast("奖品是必填项，请填写");
        } else if (TextUtils.isEmpty(mServer_text.getText().toString())) {
            showToast("区服是必填项，请填写");
        } else {
            // The checks above run in a fixed order: phone, start time, prize, then server. Only
            // the first empty field is reported, and nothing is sent until all four are filled.
            CreateArenaParam param = new CreateArenaParam();
            //联系方式
            param.contact = contact;
            param.qq = qq;
            param.wx = wx;
            //其他参数
            param.prize = prize;
            param.start_time = start_time;
            param.model = mModel;
            param.rule = mRule;
            // Each challenge is created with a player limit of "1" and exactly one game account.
            param.number_limit = "1";
            param.game_id = mGameId;
            param.server_area = mServer_text.getText().toString();
            param.be_challenged_user_id = user_id;
            // The single game account is whatever is typed in the first player field and may be
            // empty; it is not validated.
            String[] gameAccounts = {mPlayeroneName.getText().toString()};
            param.setGame_account(gameAccounts);
            //create Arena

            showLoading("创建擂台中");

            // The stored token is sent as an HTTP bearer credential with the request.
            String token = "Bearer " + UserManager.getInstance().getToken();
            Call<UserToken> call = ApiManager.getInstance().prepare(UserService.class).createArena(param, token);
            // enqueue runs the request off the main thread and delivers both callbacks back on it.
            // That is why they can call dismissLoading, showToast and finish directly.
            call.enqueue(new retrofit2.Callback<UserToken>() {
                @Override
                public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                    dismissLoading();
                    // A null body (an empty reply; an HTTP error status goes to onFailure) is
                    // shown as a network error. A body code of 200 is the only case that
                    // closes the screen. Any other code shows the server's message and leaves the
                    // form open for editing.
                    if (response.body() == null) {
                        showToast("网络错误");
                    } else if (response.body().getCode() == 200) {
                        showToast("" + response.body().getMsg());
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
     * 创建dota对战
     */
    private void createDotaArena() {
        // This is the same flow as createLOLArena, except that the server check is skipped and
        // server_area is never set, matching the hidden server row for game id "6".
        if (mBo1.isChecked()) {
            mRule = mBo1.getText().toString();
        }
        if (mBo3.isChecked()) {
            mRule = mBo3.getText().toString();
        }
        if (mBo5.isChecked()) {
            mRule = mBo5.getText().toString();
        }
        if (mModeLine.isChecked()) {
            mModel = mModeLine.getText().toString();
        }
        if (mModeOnLine.isChecked()) {
            mModel = mModeOnLine.getText().toString();
        }
        prize = mPrizeEdit.getText().toString();
        start_time = mTime_text.getText().toString();
        contact = mPhone.getText().toString();
        qq = mQQ.getText().toString();
        wx = mWx.getText().toString();
        //前置检查
        if (TextUtils.isEmpty(mPhone.getText().toString())) {
            showToast("联系电话是必填项，请填写");
        } else if (TextUtils.isEmpty(mTime_text.getText().toString())) {
            showToast("开始时间是必填项，请填写");
        } else if (TextUtils.isEmpty(mPrizeEdit.getText().toString())) {
            showToast("奖品是必填项，请填写");
        } else {
            CreateArenaParam param = new CreateArenaParam();
            //联系方式
            param.contact = contact;
            param.qq = qq;
            param.wx = wx;
            //其他参数
            param.prize = prize;
            param.start_time = start_time;
            param.model = mModel;
            param.rule = mRule;
            param.number_limit = "1";
            param.be_challenged_user_id = user_id;
            param.game_id = mGameId;
            String[] gameAccounts = {mPlayeroneName.getText().toString()};
            //create Arena
            showLoading("创建擂台中");
            param.setGame_account(gameAccounts);
            String token = "Bearer " + UserManager.getInstance().getToken();
            Call<UserToken> call = ApiManager.getInstance().prepare(UserService.class).createArena(param, token);
            // The response is handled the same way as in createLOLArena. A null body or a failure
            // shows a network error, code 200 closes the screen, and any other code shows the
            // server's message.
            call.enqueue(new retrofit2.Callback<UserToken>() {
                @Override
                public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                    dismissLoading();
                    if (response.body() == null) {
                        showToast("网络错误");
                    } else if (response.body().getCode() == 200) {
                        showToast("" + response.body().getMsg());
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
     * 区服选择
     */
    private void getOptionData() {

        // This fills the custom picker's entries first. The group lists below feed the two-level
        // picker.
        getCardData();
        // The group ids 0 to 3 equal each group's position in the list. The two-level picker,
        // however, resolves a selection by list index, not by this id.
        options1Items.add(new ProvinceBean(0, "电信", "描述部分", "其他数据"));
        options1Items.add(new ProvinceBean(1, "网通", "描述部分", "其他数据"));
        options1Items.add(new ProvinceBean(2, "双线", "描述部分", "其他数据"));
        options1Items.add(new ProvinceBean(3, "教育专区", "描述部分", "其他数据"));
        // The four server lists are added to options2Items in group order, holding 19, 7, 2 and 1
        // entries, so group i maps to list i.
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
        options2Items_02.add("无畏先锋");
        options2Items_02.add("恕瑞玛");
        options2Items_02.add("扭曲丛林");
        options2Items_02.add("巨龍之巢");

        ArrayList<String> options2Items_03 = new ArrayList<>();
        options2Items_03.add("男爵領域");
        options2Items_03.add("峡谷之巔");

        ArrayList<String> options2Items_04 = new ArrayList<>();
        options2Items_04.add("教育网专区");

        /**
         * 注意：如果是添加JavaBean实体数据，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options2Items.add(options2Items_01);
        options2Items.add(options2Items_02);
        options2Items.add(options2Items_03);
        options2Items.add(options2Items_04);
    }


    /**
     * Picking a time writes it into mTime_text, which createLOLArena and createDotaArena later
     * send as start_time. Until the user picks one, that label stays empty and submission is
     * blocked.
     */
    private void initTimePicker() {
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
                .setType(new boolean[]{true, true, true, true, true, true})
                .build();
    }


    //时间戳转换为日期形式
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Date.getTime gives epoch milliseconds. It is logged only; the text returned below is
        // what gets displayed.
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // The pattern is applied in the device's default time zone. For example, a selection at
        // 3:05:09 PM on the first of March of some year formats as "yyyy-03-01 15:05:09", with the
        // year filled in.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    private void initOptionPicker() {//条件选择器初始化，自定义多级联动

        // options1 indexes options1Items, and options2 indexes the server list of that same group.
        // The two names are joined with no separator, so groups 0 and server 2 produce "电信诺克萨斯".
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2);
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
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0x00000000) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String s = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
                    }
                })

                .build();

        // Passing two lists makes the picker two-level, with the second column showing the server
        // list of whichever group is selected. setSelectOptions(0, 1) opens it on the second
        // server of the first group.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
    }

    /**
     * This picker uses its own layout, so the library's built-in confirm and cancel buttons are
     * replaced by the views wired below.
     */
    private void initCustomOptionPicker() {//条件选择器初始化，自定义布局

        // Only the first index matters because the picker has a single column. For example,
        // options1 1 writes "QQ" into the server label.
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
                        // These views must exist in pickerview_custom_options, or the
                        // setOnClickListener calls below throw.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the current selection to the
                                // OnOptionsSelectListener above. Dismissing without it, as the
                                // cancel button does, leaves the server label unchanged.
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
        // cardItem is already filled here because getCardData runs inside getOptionData, before
        // this method.
        pvCustomOptions.setPicker(cardItem);

    }

    /**
     * Each entry's id equals its position, and its text is what the custom picker displays and
     * writes into the server label.
     */
    private void getCardData() {
        cardItem.add(new CardBean(0, "微信"));
        cardItem.add(new CardBean(1, "QQ"));
    }
}
