/*
 * A form for challenging a target group. It collects the sponsors, bonuses, rule, online flag,
 * venue and start time, then submits them as a new battle. Choosing the time opens a date dialog,
 * and that dialog's listener opens the time dialog. The venue comes back from SearchClubActivity
 * under REQUEST_CLUB. next() checks the inputs, builds a BeginBattleParam and posts it. On success
 * it opens ChallengeCoverActivity in start mode for the returned battle and closes this form.
 */
package com.raldarex.gamecontest.ui.competition;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.TeamService;
import com.raldarex.gamecontest.models.BarInfo;
import com.raldarex.gamecontest.models.BaseInfo;
import com.raldarex.gamecontest.models.GroupInfo;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.StartBattle;
import com.raldarex.gamecontest.models.reqparams.BeginBattleParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.bar.SearchClubActivity;
import com.raldarex.gamecontest.ui.utils.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChallengeRequestActivity extends BaseActivity {

    private EditText mZZSView;
    private EditText mGMSView;
    private EditText mFirstAward;
    private EditText mSecondAward;
    private Button mTimeView;
    private Button mAddressView;
    private RadioGroup mRuleView;
    private RadioGroup mModeView;
    /**
     * Must be non-null with a non-null item: next() reads its id, its item's id and its item's
     * name.
     */
    private BaseInfo mTargetGroup;
    private EditText mOtherRulesView;
    private View mNextBtn;
    private View mCancelBtn;
    /**
     * Sent as the rule unless a radio button is checked, after which it holds that button's
     * visible text.
     */
    private String mSelectedRules = "B01";
    private BarInfo mBarInfo;

    /**
     * mYear through mMinute hold the chosen start time, and mMonth is 0-based as in Calendar. All
     * are zero until selectDate first runs.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private TimePickerDialog mSelectTimeDialog;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_challenge_request);
        // The extra is cast to GroupInfo, so launch must be given a GroupInfo even though its
        // parameter type is BaseInfo.
        mTargetGroup = (GroupInfo)getIntent().getSerializableExtra("target");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mZZSView = (EditText)findViewById(R.id.zzs);
        mGMSView = (EditText)findViewById(R.id.gms);
        mFirstAward = (EditText)findViewById(R.id.first_award);
        mSecondAward = (EditText)findViewById(R.id.second_award);
        mTimeView = (Button)findViewById(R.id.time);
        mTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });
        mAddressView = (Button)findViewById(R.id.address);
        mAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchClubActivity.launch(ChallengeRequestActivity.this, SearchClubActivity.FOR_CHALLENGE, REQUEST_CLUB);
            }
        });
        mRuleView = (RadioGroup)findViewById(R.id.rules);
        mRuleView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton)group.findViewById(checkedId);
                // The rule code sent to the server is the text shown on the checked button.
                mSelectedRules = rb.getText().toString();
            }
        });
        mModeView = (RadioGroup)findViewById(R.id.mode);
        mOtherRulesView = (EditText)findViewById(R.id.other_rules);
        mNextBtn = findViewById(R.id.next);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        mCancelBtn = findViewById(R.id.cancel);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public static void launch(Activity context, BaseInfo target){
        Intent intent = new Intent(context, ChallengeRequestActivity.class);
        intent.putExtra("target", target);
        context.startActivity(intent);
    }

    /**
     * Seeds the fields with the current date and time so the dialogs open there. From then on
     * mYear is non-zero, so next() accepts the form even if the dialog was cancelled, and it uses
     * the time seeded here.
     */
    private void selectDate(){
        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        mHour = ca.get(Calendar.HOUR_OF_DAY);
        mMinute = ca.get(Calendar.MINUTE);

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mYear = year;
                mMonth = month;
                mDay = dayOfMonth;
                // The date dialog is closed before the time dialog opens, so only one dialog is on
                // screen.
                datePickerDialog.dismiss();
                //弹出时间选择框
                selectTime();
            }
        },mYear,mMonth,mDay);

        datePickerDialog.show();

    }

    DatePickerDialog datePickerDialog;

    public final static int REQUEST_CLUB = 1828;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks keep results from other requests, or a cancelled club search, from replacing
        // mBarInfo.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CLUB){
            mBarInfo = (BarInfo)data.getSerializableExtra("club");
            if (mBarInfo!=null) {
                mAddressView.setText(mBarInfo.name);
            }
        }
    }

    private void selectTime(){
        mSelectTimeDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mSelectTimeDialog.dismiss();
                mHour = hourOfDay;
                mMinute = minute;
                Calendar c = Calendar.getInstance();
                // The month is 0-based, so choosing March stores 2 and the formatter prints 03.
                // Seconds are left from the current time but are not shown.
                c.set(mYear, mMonth, mDay, mHour, mMinute);
                mTimeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTimeInMillis()));
            }
        }, mHour, mMinute, false);
        mSelectTimeDialog.show();

    }

    private void next(){

        // The online flag comes from this radio button's checked state rather than from the mode
        // group's listener.
        RadioButton rb = (RadioButton) findViewById(R.id.online);



        BeginBattleParam param = new BeginBattleParam();
        param.blueGroupId = mTargetGroup.id;
        // The item id is a string on the model and is parsed here; a non-numeric id throws
        // NumberFormatException.
        param.itemId = Integer.parseInt(mTargetGroup.item.id);
        param.titleSponsor = mGMSView.getText().toString();
        param.sponsor = mZZSView.getText().toString();
        param.rules = mSelectedRules;
        param.otherRule = mOtherRulesView.getText().toString();
        if (mBarInfo!=null) {
            param.placeId = mBarInfo.id;
        }
        param.online = rb.isChecked() ? 1 : 0;
        String firstAward = mFirstAward.getText().toString();
        String secondAward = mSecondAward.getText().toString();
        // Catches empty fields before parsing. Text that is not a number gets past this check, and
        // the silent catches below then leave the bonus at its previous value.
        if (TextUtils.isEmpty(firstAward) || TextUtils.isEmpty(secondAward)){
            ToastHelper.showToast(this, "请设置奖金");
            return;
        }

        try {
            param.firstBonus = Double.parseDouble(mFirstAward.getText().toString());
        }catch (Exception e){

        }
        try {
            param.secondBonus = Double.parseDouble(mSecondAward.getText().toString());
        } catch (Exception e){

        }

        // Only the first bonus has to be positive; the second bonus has no range check.
        if (param.firstBonus <=0){
            ToastHelper.showToast(this, "请设置奖金");
            return;
        }

        // The name is built by putting the title sponsor and the target's item name into the fixed
        // pattern.
        param.name = String.format("%s杯%s挑战赛",param.titleSponsor, mTargetGroup.item.name);
        // mYear stays 0 until the date picker is opened.
        if (mYear == 0){
            ToastHelper.showToast(this, "请选择比赛时间");
            return;
        }
        Calendar c = Calendar.getInstance();
        // The date is rebuilt from the fields in the same format that the time button shows.
        c.set(mYear, mMonth, mDay, mHour, mMinute);
        param.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTimeInMillis());

        // The indicator is shown only after every check has passed, so the early returns above
        // never leave it on screen.
        showLoading();

        Call<Result<StartBattle>> call = ApiManager.getInstance().prepare(TeamService.class).battle(param);
        call.enqueue(new Callback<Result<StartBattle>>() {
            @Override
            public void onResponse(Call<Result<StartBattle>> call, Response<Result<StartBattle>> response) {
                Result<StartBattle> body = response.body();
                if (response.isSuccessful() && body != null && body.noError()){
                    // The returned battle is passed with no BattleInfo and accept set to false, so
                    // the cover opens in start mode. The form then finishes, so Back skips over
                    // it.
                    ChallengeCoverActivity.launch(ChallengeRequestActivity.this, body.getContent(), false);
                    finish();
                }else {
                    ToastHelper.showToast(ChallengeRequestActivity.this, "挑战失败："+(body != null ? body.getErrmsg() : ""));
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<StartBattle>> call, Throwable t) {
                // A network failure shows only the fixed prefix and keeps the form filled in, so
                // it can be sent again.
                ToastHelper.showToast(ChallengeRequestActivity.this, "挑战失败");
                dismissLoading();
            }
        });
    }
}
