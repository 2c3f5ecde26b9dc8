/*
 * Resets a forgotten password using an SMS code. The user enters a phone, the code and a new
 * password; the code request drives a 60-second countdown on the send button, just as in
 * registration. The screen watches all three fields and enables the reset button only while every
 * field has text. A click then checks the phone, the code and the password rule before sending the
 * reset request, and the screen closes once the server returns code 200.
 */
package com.raldarex.gamecontest.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.UserService;
import com.raldarex.gamecontest.models.SendsmsParam;
import com.raldarex.gamecontest.models.SendsmsResult;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.reqparams.ResetPwdParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.ValidateHelper;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to all three input fields as their TextWatcher, so a single set of callbacks controls
 * the reset button.
 */
public class ResetPasswordActivity extends BaseActivity implements TextWatcher {

    private EditText mPhoneNumView;
    private EditText mSmsView;
    private EditText mPwd1View;
    private TextView mGetSmsBtn;
    private TextView mNextBtn;
    /**
     * Seconds left in the current countdown; startTimer sets it back to 60 each time.
     */
    private int mSeconds = 60;
    private Timer mTimer;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_reset_pwd);
        mPhoneNumView = (EditText) findViewById(R.id.phone_num_reset);
        mSmsView = (EditText) findViewById(R.id.sms_code);
        mPwd1View = (EditText) findViewById(R.id.pwd1);
        mGetSmsBtn = (TextView) findViewById(R.id.request_sms_code);
        mGetSmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });

        mNextBtn = (TextView) findViewById(R.id.reset_login);
        mPhoneNumView.addTextChangedListener(this);
        mSmsView.addTextChangedListener(this);
        mPwd1View.addTextChangedListener(this);
        // The button starts disabled and only afterTextChanged can enable it.
        mNextBtn.setEnabled(false);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPhoneNum()) {
                    showToast("请输入正确的手机号");
                } else if (mSmsView.getText().length() <= 0) {
                    showToast("请输入验证码");
                } else if (!ValidateHelper.matches(mPwd1View.getText().toString().trim(), "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$")) {
                    showToast("密码不符合要求");
                } else {
                    reset();
                }
            }
        });
    }

    /**
     * Sends the phone, code and new password together; the server checks the code.
     */
    private void reset() {
        String phone = mPhoneNumView.getText().toString();
        String captcha = mSmsView.getText().toString();
        String pwd1 = mPwd1View.getText().toString();

        ResetPwdParam resetPwdParam = new ResetPwdParam();
        resetPwdParam.code = captcha;
        resetPwdParam.password = pwd1;
        resetPwdParam.phone = phone;
        Call<UserToken> call = ApiManager.getInstance().prepare(UserService.class).resetPwd(resetPwdParam);
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {

                // Success is the code 200 in the response body, not the HTTP status. On success
                // the server message is shown and the screen closes; on failure it is appended to
                // the error toast.
                if (response.body().getCode() == 200) {
                    showToast(response.body().getMsg());
                    finish();
                } else {
                    showToast("重设密码失败，"+response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                showToast("重设密码失败");
            }
        });
    }

    private boolean isPhoneNum() {
        String phone = mPhoneNumView.getText().toString();
        return ValidateHelper.isPhone(phone);
    }

    private void requestSmsCode() {
        if (!isPhoneNum()) {
            showToast("请输入正确的手机号");
        } else {
            String phone = mPhoneNumView.getText().toString();

            int type=2;// sms purpose code sent to the server
            SendsmsParam sendsmsParam=new SendsmsParam(phone,type);
            // The loading indicator shown here is dismissed in both callbacks, before anything
            // else runs.
            showLoading("发送短信中");
            Call<SendsmsResult> call = ApiManager.getInstance().prepare(UserService.class).getSendsms(sendsmsParam);
            call.enqueue(new Callback<SendsmsResult>() {
                @Override
                public void onResponse(Call<SendsmsResult> call, Response<SendsmsResult> response) {
                    dismissLoading();
                    response.body().getMsg();

                    if (response.body().getCode() == 200) {
                        // On success the countdown starts and the button text turns gray;
                        // cancelTimer resets the label and enabled state but not this color.
                        startTimer();
                        mGetSmsBtn.setTextColor(getResources().getColor(R.color.gray));
                    } else {
                        // The server's own message explains a refused request; the button is reset
                        // so the user can retry.
                        showToast(response.body().getMsg());
                        cancelTimer();
                    }
                }

                @Override
                public void onFailure(Call<SendsmsResult> call, Throwable t) {
                    dismissLoading();
                    showToast("获取短信验证码失败，请重试");
                    cancelTimer();
                }
            });
        }
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }

        mGetSmsBtn.setText("获取验证码");
        mGetSmsBtn.setEnabled(true);
    }

    private void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The old timer is cancelled above and a new one is created, since a cancelled Timer
        // cannot be rescheduled.
        mTimer = new Timer();
        mSeconds = 60;

        mGetSmsBtn.setEnabled(false);
        // Ticks start at once and repeat every second; each tick shows the current value on the UI
        // thread, then decrements it.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGetSmsBtn.setText("" + mSeconds);
                        // At zero the label and enabled state come back and the timer stops, so
                        // there is no tick after 0.
                        if (mSeconds <= 0) {
                            mGetSmsBtn.setText("获取验证码");
                            mGetSmsBtn.setEnabled(true);
                            mTimer.cancel();
                        }
                        mSeconds--;
                    }
                });

            }
        }, 0, 1000);
    }

    /**
     * Starts this screen from the given activity without extras; the calling activity stays on the
     * back stack.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops any countdown still running, so no tick updates the button after
        // destruction.
        cancelTimer();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
       // Every edit in any field disables the button first; afterTextChanged then decides whether
       // to enable it again.
       mNextBtn.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Enabled only when all three fields are non-empty: if the code field is cleared, the edit
        // disables the button and it stays disabled.
        if (!mPhoneNumView.getText().toString().equals("")&& !mPwd1View.getText().toString().equals("")&& !mSmsView.getText().toString().equals("")){
            mNextBtn.setEnabled(true);
        }
    }
}
