/*
 * Runs the first step of SMS registration: the user enters a phone number, asks the server to send
 * a code, and then moves on with the phone and code. A successful send request starts a 60-second
 * countdown on the resend button and also fetches the test captcha, which fills the code field by
 * itself. The countdown state in mSeconds and mTimer is shared by startTimer, cancelTimer and
 * onDestroy. Only the Next button leaves the screen, passing both values to
 * RegisterPasswordActivity.
 */
package com.raldarex.gamecontest.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.UserService;
import com.raldarex.gamecontest.models.Captcha;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.CaptchaParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.ValidateHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterWithSmsActivity extends BaseActivity {

    private EditText mPhoneNumView;
    private EditText mSmsView;
    private Button mGetSmsBtn;
    private Button mNextBtn;
    /**
     * Countdown for the resend button; each countdown starts at 60.
     */
    private int mSeconds = 60;
    /**
     * Replaced on every startTimer call; its ticks run on a background thread and hand all button
     * updates to the UI thread.
     */
    private Timer mTimer;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_register_with_smscode);
        mPhoneNumView = (EditText) findViewById(R.id.phone_num);
        mSmsView = (EditText) findViewById(R.id.sms_code);
        mGetSmsBtn = (Button) findViewById(R.id.request_sms_code);
        mGetSmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });

        mNextBtn = (Button) findViewById(R.id.btn_next);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked before the code, so with both fields wrong only the phone
                // toast appears.
                if (!isPhoneNum()) {
                    showToast("请输入正确的手机号");
                } else if (mSmsView.getText().length() <= 0) {
                    showToast("请输入验证码");
                } else {
                    // The password screen receives the phone and code as the "phone" and "captcha"
                    // extras; the code is not checked with the server here.
                    Intent intent = new Intent(RegisterWithSmsActivity.this, RegisterPasswordActivity.class);
                    intent.putExtra("phone", mPhoneNumView.getText().toString());
                    intent.putExtra("captcha", mSmsView.getText().toString());
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so going back from the
                    // password screen does not return here.
                    finish();
                }
            }
        });
    }

    /**
     * Reads the phone field on each call, so it always checks the current text.
     */
    private boolean isPhoneNum() {
        String phone = mPhoneNumView.getText().toString();
        return ValidateHelper.isPhone(phone);
    }

    private void requestSmsCode() {
        if (!isPhoneNum()) {
            showToast("请输入正确的手机号");
        } else {
            String phone = mPhoneNumView.getText().toString();
            // The send request runs asynchronously; nothing is changed on screen until the
            // callback arrives.
            Call<Result<Void>> call = ApiManager.getInstance().prepare(UserService.class).getCaptcha(new CaptchaParam(phone));
            call.enqueue(new Callback<Result<Void>>() {
                @Override
                public void onResponse(Call<Result<Void>> call, Response<Result<Void>> response) {
                    if (response.body().noError()) {
                        // The countdown starts only after the server accepts the request, and the
                        // test captcha lookup is chained after it.
                        startTimer();
                        requestTestCaptcha();
                    } else {
                        showToast("获取短信验证码失败，请重试");
                        // Any failure puts the button back to its label and enables it, so the
                        // user can try again at once.
                        cancelTimer();
                    }
                }

                @Override
                public void onFailure(Call<Result<Void>> call, Throwable t) {
                    showToast("获取短信验证码失败，请重试");
                    cancelTimer();
                }
            });
        }


    }

    /**
     * Asks the server for test captchas sent to this phone and copies the code from the first one
     * into the code field; a failed call changes nothing.
     */
    private void requestTestCaptcha() {
        String phone = mPhoneNumView.getText().toString();
        Call<Result<List<Captcha>>> call = ApiManager.getInstance().prepare(UserService.class).queryTestCaptcha(new CaptchaParam(phone));
        call.enqueue(new Callback<Result<List<Captcha>>>() {
            @Override
            public void onResponse(Call<Result<List<Captcha>>> call, Response<Result<List<Captcha>>> response) {
                List<Captcha> captchas = response.body().getContent();
                if (captchas != null && captchas.size() > 0) {
                    String content = captchas.get(0).content;
                    // The code is the six characters right after the marker text; if the marker
                    // starts at 10 and is 4 long, index is 14 and substring(14, 20) is taken.
                    int index = content.indexOf("验证码是") + "验证码是".length();
                    content = content.substring(index, index + 6);
                    mSmsView.setText(content);
                }
            }

            @Override
            public void onFailure(Call<Result<List<Captcha>>> call, Throwable t) {

            }
        });
    }

    /**
     * Safe to call when no countdown was ever started, because of the null check.
     */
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
        // A cancelled java.util.Timer cannot schedule more tasks, so each countdown needs a new
        // one.
        mTimer = new Timer();
        mSeconds = 60;


        mGetSmsBtn.setEnabled(false);
        // No delay and a 1000 ms period: the first tick shows "60" right away, and the 61st tick,
        // about 60 seconds later, shows 0 and then the label.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGetSmsBtn.setText("" + mSeconds);
                        // At zero the button shows its label again and is re-enabled.
                        if (mSeconds <= 0) {
                            mGetSmsBtn.setText("获取验证码");
                            mGetSmsBtn.setEnabled(true);
                            mTimer.cancel();
                        }
                        // The value shown is decremented only after it is displayed, so the
                        // sequence is 60, 59, … 0.
                        mSeconds--;
                    }
                });

            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no more ticks reach the button after the screen is destroyed.
        cancelTimer();
    }

}
