/*
 * initViews reads the channel id and sets three click listeners: back, the time button and submit.
 * The time button chains two dialogs, a date picker and then a time picker, which both write into
 * the shared mCalendar; only confirming the time picker stores mBattleDateTime and shows it on the
 * button. submit checks the title and the time, copies the fields into a PostNewsParam, shows the
 * loading dialog and enqueues NewsService.postNews, whose callbacks dismiss it and report the
 * result.
 */
package com.raldarex.gamecontest.ui.news;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.NewsService;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.PostNewsParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.utils.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form that posts one news article (a match announcement) to the channel given by launch(), through
 * NewsService.postNews; on success it reopens the news list and closes.
 */
public class PostNewsActivity extends BaseActivity {
    /**
     * Read from the "channelId" extra in initViews; it is 0 when the activity was started without
     * launch().
     */
    private int mChannelId;
    private EditText mTitleView;
    private EditText mRedGroupView;
    private EditText mBlueGroupView;
    private EditText mGMSView;
    private EditText mZZSView;
    private EditText mFirstAwardView;
    private EditText mSecondAwardView;
    private Button mTimeView;
    private EditText mPlaceView;
    private EditText mRulesView;
    private EditText mOtherRulesView;
    /**
     * The chosen match time in milliseconds; 0 until a date and a time are picked.
     */
    private long mBattleDateTime;
    /**
     * Shared between the two pickers: the date listener sets year, month and day, and the time
     * listener then fills in the hour and minute on the same instance.
     */
    private Calendar mCalendar = Calendar.getInstance();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_post_news);
        mChannelId = getIntent().getIntExtra("channelId", 0);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleView = (EditText) findViewById(R.id.title);
        mRedGroupView = (EditText) findViewById(R.id.red_group_name);
        mBlueGroupView = (EditText) findViewById(R.id.blue_group_name);
        mGMSView = (EditText) findViewById(R.id.gms);
        mZZSView = (EditText) findViewById(R.id.zzs);
        mFirstAwardView = (EditText) findViewById(R.id.first_award);
        mSecondAwardView = (EditText) findViewById(R.id.second_award);
        mPlaceView = (EditText) findViewById(R.id.place);
        mRulesView = (EditText) findViewById(R.id.rules);
        mOtherRulesView = (EditText) findViewById(R.id.other_rules);
        mTimeView = (Button) findViewById(R.id.time);
        mTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void selectDate() {
        // A fresh calendar makes both pickers open on the current date and time instead of an
        // earlier choice.
        mCalendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month is 0-based in both DatePicker and Calendar, so it passes through
                // unchanged; the current hour and minute stay until selectTime overwrites them,
                // and cancelling the time picker leaves mBattleDateTime as it was.
                mCalendar.set(year, month, dayOfMonth);
                selectTime();
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void selectTime() {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mCalendar.set(Calendar.MINUTE, minute);
                // Seconds and milliseconds are zeroed so that the value lands on the whole minute:
                // picking 19:30 stores the millis of 19:30:00.000 local time, not 19:30 plus
                // whatever seconds were current.
                mCalendar.set(Calendar.SECOND, 0);
                mCalendar.set(Calendar.MILLISECOND, 0);
                mBattleDateTime = mCalendar.getTimeInMillis();
                // The 24-hour HH pattern matches the is24HourView flag of true passed to the
                // dialog, and it uses the default time zone, as the calendar does.
                mTimeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(mBattleDateTime));
            }
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true).show();
    }

    private void submit() {
        String title = mTitleView.getText().toString().trim();
        // Only the title and the match time are required; every other field may be left empty.
        if (TextUtils.isEmpty(title)) {
            ToastHelper.showToast(this, "请输入标题");
            return;
        }
        // Zero is the unset value, so this check relies on any picked time lying after the epoch.
        if (mBattleDateTime <= 0) {
            ToastHelper.showToast(this, "请选择比赛时间");
            return;
        }
        PostNewsParam param = new PostNewsParam();
        param.channelId = mChannelId;
        param.data = new PostNewsParam.NewsData();
        param.data.title = title;
        param.data.redGroupName = textOf(mRedGroupView);
        param.data.blueGroupName = textOf(mBlueGroupView);
        param.data.titleSponsor = textOf(mGMSView);
        param.data.sponsor = textOf(mZZSView);
        param.data.firstBonus = textOf(mFirstAwardView);
        param.data.secondBonus = textOf(mSecondAwardView);
        param.data.battleDateTime = mBattleDateTime;
        param.data.place = textOf(mPlaceView);
        param.data.rules = textOf(mRulesView);
        param.data.otherRules = textOf(mOtherRulesView);

        // Both callbacks dismiss this dialog before doing anything else.
        showLoading();
        Call<Result<PostNewsParam>> call = ApiManager.getInstance().prepare(NewsService.class).postNews(param);
        call.enqueue(new Callback<Result<PostNewsParam>>() {
            @Override
            public void onResponse(Call<Result<PostNewsParam>> call, Response<Result<PostNewsParam>> response) {
                dismissLoading();
                Result<PostNewsParam> body = response.body();
                // Success needs an HTTP 2xx code, a parsed body and noError(); otherwise the toast
                // shows the body's errmsg, or the HTTP message when there is no body.
                if (response.isSuccessful() && body != null && body.noError()) {
                    ToastHelper.showToast(PostNewsActivity.this, "发布成功");
                    // The news list opens before this form finishes, so Back from the list does
                    // not return to the filled-in form.
                    NewsActivity.launch(PostNewsActivity.this);
                    finish();
                } else {
                    ToastHelper.showToast(PostNewsActivity.this, "发布失败：" + (body != null ? body.getErrmsg() : response.message()));
                }
            }

            @Override
            public void onFailure(Call<Result<PostNewsParam>> call, Throwable t) {
                dismissLoading();
                ToastHelper.showToast(PostNewsActivity.this, "发布失败");
            }
        });
    }

    /**
     * The trimmed text of a field, or null when it is empty so that the field is left out of the
     * request.
     */
    private static String textOf(EditText view) {
        String s = view.getText().toString().trim();
        return TextUtils.isEmpty(s) ? null : s;
    }

    /**
     * Carries the channel id under the same "channelId" key that initViews reads.
     */
    public static void launch(Activity context, int channelId) {
        Intent intent = new Intent(context, PostNewsActivity.class);
        intent.putExtra("channelId", channelId);
        context.startActivity(intent);
    }
}
