/*
 * Builds and submits a form that creates an arena for the game whose id arrives in the "gameid"
 * intent extra. initViews reads that id, fills the picker data, builds three pickers and binds the
 * views. Then choiceLayout shows either the LOL or the Dota section. Radio buttons are kept
 * mutually exclusive by hand in onCheckedChanged, which also shows one, three or five player-name
 * rows. The time and server pickers write their choice into labels and into mGameService. Pressing
 * the create button sends control to createLOLArena or createDotaArena by game id; each reads the
 * form, checks required fields in a fixed order and posts a CreateArenaParam with Retrofit,
 * closing the screen only when the reply code is 200.
 */
package com.raldarex.gamecontest.ui.user.me;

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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both listener interfaces itself, so a single onCheckedChanged and a single onClick
 * serve every radio button and clickable row, each switching on the view id; initViews, inherited
 * from BaseActivity, is where everything is set up.
 */
public class CreateArenaActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Toolbar mToolbar;
    private RadioButton mBo1;
    private RadioButton mBo3;
    private RadioButton mBo5;
    private RadioButton mModeLine;
    private RadioButton mModeOnLine;
    private RadioButton mLoLpersonfive;
    private RadioButton mLoLpersonthree;
    private RadioButton mLoLpersonone;
    private RadioButton mDotapersonfive;
    private RadioButton mDotapersonone;
    private LinearLayout mLOLlayout;
    private LinearLayout mDotalayout;
    private LinearLayout mPlayerone;
    private LinearLayout mPlayertwo;
    private LinearLayout mPlayerthree;
    private LinearLayout mPlayerfour;
    private LinearLayout mPlayerfive;
    private EditText mPlayeroneName;
    private EditText mPlayertwoName;
    private EditText mPlayerthreeName;
    private EditText mPlayerfourName;
    private EditText mPlayerfiveName;
    private RelativeLayout mServerGame;
    private RelativeLayout mTimelayout;
    private TextView mServer_text;
    private TextView mTime_text;
    private Button mCreateArenaButton;
    private EditText mPrizeEdit;
    private EditText mPayEdit;
    private EditText mPhone;
    private EditText mQQ;
    private EditText mWx;//微信

    /**
     * These hold values read from the form by the create methods just before a request is built;
     * mGameService is written only by the two picker callbacks and is the value the LOL path
     * checks for emptiness.
     */
    private String mRule;
    private String mModel;
    private String mPerpson;
    private String prize;
    private String start_time;
    private String challenge_need_money;
    private String mGameId;
    private String contact;
    private String qq;
    private String wx;
    private String mGameService;

    /**
     * Built once in initViews and reused on every tap: pvTime fills mTime_text, pvOptions is a
     * two-level wheel over options1Items and options2Items, and pvCustomOptions is a single wheel
     * over cardItem.
     */
    private TimePickerView pvTime;
    private OptionsPickerView pvOptions, pvCustomOptions;

    /**
     * Positions in this list are what pvCustomOptions reports, so its order decides which text a
     * selection produces.
     */
    private ArrayList<CardBean> cardItem = new ArrayList<>();
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * Parallel to options1Items: the list at index i holds the second-level names for the i-th
     * first-level entry, so both lists must keep the same length and order, four entries each.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    /**
     * Sets the layout, reads the game id, prepares picker data and pickers, binds all views and
     * wires listeners, hides the player rows and finally lets choiceLayout pick the game section.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_createarena);

        // Every branch in choiceLayout and onClick calls equals on this value, so the activity
        // expects the extra to be present.
        mGameId = getIntent().getStringExtra("gameid");
        // Data must be filled before initOptionPicker and initCustomOptionPicker, because both
        // pass these lists to setPicker; building the pickers before the views are bound works
        // because their callbacks only run after a tap shows them.
        getOptionData();
        initTimePicker();
        initOptionPicker();
        initCustomOptionPicker();
        //actionbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        //bo
        mBo1 = (RadioButton) findViewById(R.id.bo_1);
        mBo3 = (RadioButton) findViewById(R.id.bo_3);
        mBo5 = (RadioButton) findViewById(R.id.bo_5);
        //name
        mPlayeroneName = (EditText) findViewById(R.id.play_edit_one);
        mPlayertwoName = (EditText) findViewById(R.id.play_edit_two);
        mPlayerthreeName = (EditText) findViewById(R.id.play_edit_three);
        mPlayerfourName = (EditText) findViewById(R.id.play_edit_four);
        mPlayerfiveName = (EditText) findViewById(R.id.play_edit_five);


        //mode
        mModeLine = (RadioButton) findViewById(R.id.game_mode_line);
        mModeOnLine = (RadioButton) findViewById(R.id.game_mode_online);

        //lol_person
        mLoLpersonone = (RadioButton) findViewById(R.id.person_one);
        mLoLpersonthree = (RadioButton) findViewById(R.id.person_three);
        mLoLpersonfive = (RadioButton) findViewById(R.id.person_five);

        //dota_pserson
        mDotapersonone = (RadioButton) findViewById(R.id.dota_person_one);
        mDotapersonfive = (RadioButton) findViewById(R.id.dota_person_five);

        //player
        mPlayerone = (LinearLayout) findViewById(R.id.player_one_layout);
        mPlayertwo = (LinearLayout) findViewById(R.id.player_two_layout);
        mPlayerthree = (LinearLayout) findViewById(R.id.player_three_layout);
        mPlayerfour = (LinearLayout) findViewById(R.id.player_four_layout);
        mPlayerfive = (LinearLayout) findViewById(R.id.player_five_layout);

        //choice game
        mLOLlayout = (LinearLayout) findViewById(R.id.lol_layout);
        mDotalayout = (LinearLayout) findViewById(R.id.dota2_layout);
        //choice server
        mServerGame = (RelativeLayout) findViewById(R.id.game_server_laytou);

        mServer_text = (TextView) findViewById(R.id.server_text);

        //choice time
        mTimelayout = (RelativeLayout) findViewById(R.id.time_laytou);

        mTime_text = (TextView) findViewById(R.id.time_text);

        //createarena
        mCreateArenaButton = (Button) findViewById(R.id.btn_createarena);

        //currency
        mPrizeEdit = (EditText) findViewById(R.id.currency_edit);

        //bets
        mPayEdit = (EditText) findViewById(R.id.pay_edit);

        //contact
        mPhone = (EditText) findViewById(R.id.contact_phone);
        mQQ = (EditText) findViewById(R.id.contact_qq);
        mWx = (EditText) findViewById(R.id.wechat_contact);
        //addevent
        mCreateArenaButton.setOnClickListener(this);
        mTimelayout.setOnClickListener(this);
        mServerGame.setOnClickListener(this);

        mBo1.setOnCheckedChangeListener(this);
        mBo3.setOnCheckedChangeListener(this);
        mBo5.setOnCheckedChangeListener(this);

        mModeLine.setOnCheckedChangeListener(this);
        mModeOnLine.setOnCheckedChangeListener(this);
        mLoLpersonone.setOnCheckedChangeListener(this);
        mLoLpersonthree.setOnCheckedChangeListener(this);
        mLoLpersonfive.setOnCheckedChangeListener(this);
        mDotapersonfive.setOnCheckedChangeListener(this);
        mDotapersonone.setOnCheckedChangeListener(this);

        // All five rows start hidden and only a count selection in onCheckedChanged reveals the
        // first one, three or five of them.
        mPlayerone.setVisibility(View.GONE);
        mPlayertwo.setVisibility(View.GONE);
        mPlayerthree.setVisibility(View.GONE);
        mPlayerfour.setVisibility(View.GONE);
        mPlayerfive.setVisibility(View.GONE);


        // Only the left button acts; it closes the screen without sending anything.
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {

                CreateArenaActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });

        choiceLayout();

    }

    /**
     * Id "6" shows mDotalayout and hides both the LOL layout and the server row; any other id
     * keeps those two as the layout defines them and hides mDotalayout.
     */
    private void choiceLayout() {
        //选择游戏布局
        if (mGameId.equals("6")) {
            mLOLlayout.setVisibility(View.GONE);
            mServerGame.setVisibility(View.GONE);
            mDotalayout.setVisibility(View.VISIBLE);
        } else {
            mDotalayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each case acts only when b is true and unchecks its siblings by hand, keeping at most one
     * button checked per group (rule, mode, LOL count, Dota count). Those setChecked(false) calls
     * fire this listener again with b false, which does nothing, so there is no loop.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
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
            // Count cases also set row visibility: one shows row one, three shows rows one to
            // three, five shows all five; hiding the rest keeps only as many name fields in view
            // as the chosen count.
            case R.id.person_one:
                if (b) {
                    mLoLpersonthree.setChecked(false);
                    mLoLpersonfive.setChecked(false);

                    mPlayerone.setVisibility(View.VISIBLE);
                    mPlayertwo.setVisibility(View.GONE);
                    mPlayerthree.setVisibility(View.GONE);
                    mPlayerfour.setVisibility(View.GONE);
                    mPlayerfive.setVisibility(View.GONE);
                }
                break;
            case R.id.person_three:
                if (b) {
                    mLoLpersonone.setChecked(false);
                    mLoLpersonfive.setChecked(false);

                    mPlayerone.setVisibility(View.VISIBLE);
                    mPlayertwo.setVisibility(View.VISIBLE);
                    mPlayerthree.setVisibility(View.VISIBLE);
                    mPlayerfour.setVisibility(View.GONE);
                    mPlayerfive.setVisibility(View.GONE);
                }
                break;
            case R.id.person_five:
                if (b) {
                    mLoLpersonone.setChecked(false);
                    mLoLpersonthree.setChecked(false);

                    mPlayerone.setVisibility(View.VISIBLE);
                    mPlayertwo.setVisibility(View.VISIBLE);
                    mPlayerthree.setVisibility(View.VISIBLE);
                    mPlayerfour.setVisibility(View.VISIBLE);
                    mPlayerfive.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.dota_person_five:
                if (b) {
                    mDotapersonone.setChecked(false);

                    mPlayerone.setVisibility(View.VISIBLE);
                    mPlayertwo.setVisibility(View.VISIBLE);
                    mPlayerthree.setVisibility(View.VISIBLE);
                    mPlayerfour.setVisibility(View.VISIBLE);
                    mPlayerfive.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.dota_person_one:
                if (b) {
                    mDotapersonfive.setChecked(false);

                    mPlayerone.setVisibility(View.VISIBLE);
                    mPlayertwo.setVisibility(View.GONE);
                    mPlayerthree.setVisibility(View.GONE);
                    mPlayerfour.setVisibility(View.GONE);
                    mPlayerfive.setVisibility(View.GONE);
                }
                break;
            // The mode pair follows the same pattern without touching any layout.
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
            default:
                break;
        }

    }

    /**
     * Handles the create button and the two picker rows; any other clicked id falls to default and
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_createarena:
                // Ids "2" and "5" both go to createLOLArena and "6" to createDotaArena; with any
                // other id the button does nothing.
                if (mGameId.equals("6")) {
                    createDotaArena();
                }


                if (mGameId.equals("2")) {
                    createLOLArena();
                }
                if (mGameId.equals("5")) {
                    createLOLArena();
                }

                break;
            case R.id.time_laytou:
                //如果弹出的时候有键盘，那么先隐藏键盘
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                pvTime.show(view);
                break;
            // Id "2" gets the two-level area picker and every other id, "5" included, the custom
            // list built from cardItem; both write the same mServer_text and mGameService, so
            // validation sees either choice the same way.
            case R.id.game_server_laytou:
                //如果弹出的时候有键盘，那么先隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                //游戏区服
                if (mGameId.equals("2")) {
                    //条件选择器:LOL服区服选择器
                    pvOptions.show();
                } else {
                    //自定义选择器：微信或QQ
                    pvCustomOptions.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs in four stages: require a LOL count, copy the checked options and text fields into
     * members, check required fields, then post the request asynchronously.
     */
    private void createLOLArena() {
        //package data
        //1. 没有选择人数：
        if (!mLoLpersonfive.isChecked() && !mLoLpersonone.isChecked() && !mLoLpersonthree.isChecked()) {
            showToast("必须选择人数，请选择");

        } else {
            //rule
            if (mBo1.isChecked()) {
                // Each group is read with separate ifs; since onCheckedChanged keeps at most one
                // button per group checked, at most one of them assigns.
                mRule = mBo1.getText().toString();
            }
            if (mBo3.isChecked()) {
                mRule = mBo3.getText().toString();
            }
            if (mBo5.isChecked()) {
                mRule = mBo5.getText().toString();
            }
            //model
            if (mModeLine.isChecked()) {
                mModel = mModeLine.getText().toString();
            }
            if (mModeOnLine.isChecked()) {
                mModel = mModeOnLine.getText().toString();
            }

            if (mLoLpersonone.isChecked()) {
                mPerpson = mLoLpersonone.getText().toString();
            }
            if (mLoLpersonthree.isChecked()) {
                mPerpson = mLoLpersonthree.getText().toString();
            }
            if (mLoLpersonfive.isChecked()) {
                mPerpson = mLoLpersonfive.getText().toString();
            }

            // These copies are what go into the request; the checks below read the same views
            // again.
            prize = mPrizeEdit.getText().toString();
            start_time = mTime_text.getText().toString();
            challenge_need_money = mPayEdit.getText().toString();
            contact = mPhone.getText().toString();
            qq = mQQ.getText().toString();
            wx = mWx.getText().toString();


            //是否必填,为空的情况下提示
            if (TextUtils.isEmpty(mPhone.getText().toString())) {
                // Checks run in the order phone, pay, start time, prize, server area and stop at
                // the first empty one, so one press shows at most one message; in this class the
                // time label and mGameService are set only by the pickers, so both must have been
                // used.
                showToast("联系电话是必填项，请填写");
            } else if (TextUtils.isEmpty(mPayEdit.getText().toString())) {
                showToast("挑战所需支付竞币是必填项，请填写");
            } else if (TextUtils.isEmpty(mTime_text.getText().toString())) {
                showToast("开始时间是必填项，请填写");
            } else if (TextUtils.isEmpty(mPrizeEdit.getText().toString())) {
                showToast("奖品是必填项，请填写");
            } else if (TextUtils.isEmpty(mGameService)) {
                showToast("区服是必填项，请填写");
            } else {
                //提交数据
                CreateArenaParam param = new CreateArenaParam();
                // The param is built only once every check has passed.
                param.contact = contact;
                param.qq = qq;
                param.wx = wx;
                param.prize = prize;
                param.start_time = start_time;
                param.model = mModel;
                param.rule = mRule;
                // Takes the first character of the checked count button's text; for example, text
                // beginning with "3" makes number_limit "3". mPerpson is set here because the
                // count check above passed.
                param.number_limit = "" + mPerpson.subSequence(0, 1);
                param.challenge_need_money = challenge_need_money;
                param.game_id = mGameId;
                // The label holds the same string the picker stored in mGameService.
                param.server_area = mServer_text.getText().toString();
                // All five name fields are sent in fixed order whether or not their rows are
                // visible; hidden fields send whatever text they hold.
                String[] plays = {mPlayeroneName.getText().toString(), mPlayertwoName.getText().toString(), mPlayerthreeName.getText().toString(), mPlayerfourName.getText().toString(), mPlayerfiveName.getText().toString()};
                param.setGame_account(plays);


                // The loading dialog is shown before enqueue, and both callbacks dismiss it first.
                showLoading("创建擂台中");
                // The stored token gets a "Bearer " prefix and is passed to createArena along with
                // the param.
                String token = "Bearer " + UserManager.getInstance().getToken();
                // enqueue returns at once; Retrofit on Android runs these callbacks on the main
                // thread, so they can show toasts and finish the activity.
                Call<UserToken> call = ApiManager.getInstance().prepare(UserService.class).createArena(param, token);
                call.enqueue(new Callback<UserToken>() {
                    @Override
                    public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                        dismissLoading();
                        // An HTTP error status goes to onFailure, so body() is set here.
                        // Only code 200 closes the screen, any other code just shows the message.
                        if (response.body().getCode() == 200) {
                            CreateArenaActivity.this.showToast("" + response.body().getMsg());
                            CreateArenaActivity.this.finish();
                        } else {
                            CreateArenaActivity.this.showToast("" + response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserToken> call, Throwable t) {
                        dismissLoading();
                        // On failure the form is kept as filled, so the user can press create
                        // again.
                        CreateArenaActivity.this.showToast("网络错误");
                    }
                });
            }
        }
    }

    /**
     * Same flow as createLOLArena, but with the two Dota count buttons and without the server-area
     * step.
     */
    private void createDotaArena() {
        //package data
        //1. 没有选择人数：
        if (!mDotapersonone.isChecked() && !mDotapersonfive.isChecked()) {
            showToast("必须选择人数，请选择");

        } else {
            //rule
            if (mBo1.isChecked()) {
                mRule = mBo1.getText().toString();
            }
            if (mBo3.isChecked()) {
                mRule = mBo3.getText().toString();
            }
            if (mBo5.isChecked()) {
                mRule = mBo5.getText().toString();
            }
            //model
            if (mModeLine.isChecked()) {
                mModel = mModeLine.getText().toString();
            }
            if (mModeOnLine.isChecked()) {
                mModel = mModeOnLine.getText().toString();
            }
            if (mDotapersonone.isChecked()) {
                mPerpson = mDotapersonone.getText().toString();
            }
            if (mDotapersonfive.isChecked()) {
                mPerpson = mDotapersonfive.getText().toString();
            }

            prize = mPrizeEdit.getText().toString();
            start_time = mTime_text.getText().toString();
            challenge_need_money = mPayEdit.getText().toString();
            contact = mPhone.getText().toString();
            qq = mQQ.getText().toString();
            wx = mWx.getText().toString();


            //是否必填,为空的情况下提示
            if (TextUtils.isEmpty(mPhone.getText().toString())) {
                // Unlike the LOL path there is no area check and server_area is never set,
                // matching choiceLayout hiding the server row for this game.
                showToast("联系电话是必填项，请填写");
            } else if (TextUtils.isEmpty(mPayEdit.getText().toString())) {
                showToast("挑战所需支付竞币是必填项，请填写");
            } else if (TextUtils.isEmpty(mTime_text.getText().toString())) {
                showToast("开始时间是必填项，请填写");
            } else if (TextUtils.isEmpty(mPrizeEdit.getText().toString())) {
                showToast("奖品是必填项，请填写");
            } else {
                //提交数据
                CreateArenaParam param = new CreateArenaParam();
                param.contact = contact;
                param.qq = qq;
                param.wx = wx;
                param.prize = prize;
                param.start_time = start_time;
                param.model = mModel;
                param.rule = mRule;
                // Same derivation as in createLOLArena: the first character of the checked Dota
                // count button's text.
                param.number_limit = "" + mPerpson.subSequence(0, 1);
                param.challenge_need_money = challenge_need_money;
                param.game_id = mGameId;
                String[] plays = {mPlayeroneName.getText().toString(), mPlayertwoName.getText().toString(), mPlayerthreeName.getText().toString(), mPlayerfourName.getText().toString(), mPlayerfiveName.getText().toString()};
                // Showing the loading dialog before setGame_account changes nothing, since the
                // request is not sent until enqueue.
                showLoading("创建擂台中");
                param.setGame_account(plays);

                String token = "Bearer " + UserManager.getInstance().getToken();
                Call<UserToken> call = ApiManager.getInstance().prepare(UserService.class).createArena(param, token);
                call.enqueue(new Callback<UserToken>() {
                    @Override
                    public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                        dismissLoading();
                        // An HTTP error status goes to onFailure; only code 200 closes the screen,
                        // other codes show the message and keep the form.
                        if (response.body().getCode() == 200) {
                            CreateArenaActivity.this.showToast("" + response.body().getMsg());
                            CreateArenaActivity.this.finish();
                        } else {
                            CreateArenaActivity.this.showToast("" + response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserToken> call, Throwable t) {
                        dismissLoading();
                        // As in the LOL path, the form stays filled so the user can retry.
                        CreateArenaActivity.this.showToast("网络错误");
                    }
                });
            }
        }
    }

    /**
     * Fills all picker data once per initViews, including cardItem through getCardData; each list
     * is appended to, never cleared.
     */
    private void getOptionData() {
        //选项1
        getCardData();
        // The wheel reports positions, so list order, not the first constructor argument, decides
        // which second-level list applies; here the two happen to match, 0 to 3.
        options1Items.add(new ProvinceBean(0, "电信", "描述部分", "其他数据"));
        options1Items.add(new ProvinceBean(1, "网通", "描述部分", "其他数据"));
        options1Items.add(new ProvinceBean(2, "双线", "描述部分", "其他数据"));
        options1Items.add(new ProvinceBean(3, "教育专区", "描述部分", "其他数据"));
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
        options2Items_02.add("巨龙之巢");

        ArrayList<String> options2Items_03 = new ArrayList<>();
        options2Items_03.add("男爵领域");
        options2Items_03.add("峡谷之巅");

        ArrayList<String> options2Items_04 = new ArrayList<>();
        options2Items_04.add("教育网专区");


        // Added in the same order as the first-level entries, with 19, 7, 2 and 1 names
        // respectively.
        options2Items.add(options2Items_01);
        options2Items.add(options2Items_02);
        options2Items.add(options2Items_03);
        options2Items.add(options2Items_04);


    }

    /**
     * Builds the date-time picker; the six true flags turn on the year, month, day, hour, minute
     * and second wheels.
     */
    private void initTimePicker() {

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // This is the only place the time label is set, so it is what start_time and the
                // start-time check read.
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

    /**
     * Creates a new formatter on each call, using the default locale and time zone; HH is the
     * 24-hour clock, so 2:05:09 PM renders as "14:05:09" after the date part.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Builds the two-level area picker: the first wheel chooses an options1Items entry and the
     * second one of the names in the matching options2Items list.
     */
    private void initOptionPicker() {//条件选择器初始化 LOL服
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2);
                // The text is the first-level entry's picker text followed directly by the
                // second-level name, with no separator; positions (1, 2) give the second
                // ProvinceBean's text joined to "弗雷尔卓德".
                mServer_text.setText(tx);
                mGameService = tx;


            }
        })

                .setTitleText("区服选择")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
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

        // Passing two lists gives two wheels; setSelectOptions(0, 1) above opens them on the first
        // entry and the second name of its list.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器

    }

    /**
     * Builds a single-wheel picker over cardItem, shown as a dialog with its own layout and
     * buttons.
     */
    private void initCustomOptionPicker() {//条件选择器初始化
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = cardItem.get(options1).getPickerViewText();
                // Position 0 gives the first cardItem entry's text and 1 the second; the text goes
                // to both the label and mGameService.
                mServer_text.setText(tx);
                mGameService = tx;
            }
        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout has its own buttons: submit calls returnData, which
                        // hands the current wheel position to the select listener above, then
                        // closes; cancel only closes, leaving the label and mGameService
                        // unchanged.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })

                .isDialog(true) //是否显示为对话框样式
                .build();

        // A single list gives a single wheel.
        pvCustomOptions.setPicker(cardItem);//添加数据

    }

    /**
     * Each call appends, so it runs only through getOptionData, before initCustomOptionPicker
     * hands cardItem to the picker.
     */
    private void getCardData() {
        cardItem.add(new CardBean(0, "微信"));
        cardItem.add(new CardBean(1, "QQ"));
    }


}
