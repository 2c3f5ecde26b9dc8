/*
 * A phone-number login screen that also holds a registration form, with the two forms in
 * LinearLayouts swapped on the same page. Login sends the phone, password and device token through
 * the Retrofit UserService. A body code of 200 stores the returned token through UserManager and
 * opens MainActivity. Registration first requests an SMS code, which starts a 60-second countdown
 * on its button. It then checks the password, registers, and logs in with the same credentials
 * through Reslogin. One shared TextWatcher enables each submit button, and further methods map a
 * third-party result map into WeChat, Weibo or QQ login requests.
 */
package com.raldarex.gamecontest.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.UserService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.RegisterUser;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.SendsmsParam;
import com.raldarex.gamecontest.models.SendsmsResult;
import com.raldarex.gamecontest.models.Token;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.reqparams.LoginParam;
import com.raldarex.gamecontest.models.reqparams.QQLoginParam;
import com.raldarex.gamecontest.models.reqparams.RegisterParam;
import com.raldarex.gamecontest.models.reqparams.WechatTokenParam;
import com.raldarex.gamecontest.models.reqparams.WeiboLoginParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.utils.ValidateHelper;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 手机登录页面
 */

public class MobileLoginActivity extends BaseActivity implements TextWatcher {
  /**
   * Login form inputs; the phone and password fields are filled from the account and password
   * saved in UserManager.
   */
  private EditText mPhoneView;
  private EditText mPasswordView;
  private CheckBox mRememberPwdView;
  private View mLoginBtn;
  private View mReset;
  private View mBtnLogin;
  private LinearLayout mLoginlayout;
  private LinearLayout mResetlayout;
  private TextView mTitle;

  /**
   * Registration form inputs: the phone, the SMS code, its request button, the submit button and
   * the new password.
   */
  private EditText mPhoneReset;
  private EditText mSmsView;
  private TextView mSmsBtn;
  private View mResetBtn;
  private EditText mResetPsd;
  /**
   * Seconds left in the SMS countdown; startTimer resets it to 60, and each tick shows it and then
   * decrements it.
   */
  private int mSeconds = 60;
  /**
   * Null until the first startTimer call; each later call cancels the old timer and replaces it.
   */
  private Timer mTimer;

  @Override
  protected void initViews() {

    // A logged-in user is sent straight to MainActivity, but there is no return here, so the rest
    // of this screen is still set up.
    if (UserManager.getInstance().isLogged()) {
      MainActivity.launch(this);
    }
    setContentView(R.layout.activity_login_with_mobile);
    mPhoneView = (EditText) findViewById(R.id.phone_num);
    mRememberPwdView = (CheckBox) findViewById(R.id.remember_pwd);
    mPasswordView = (EditText) findViewById(R.id.password);
    mLoginBtn = findViewById(R.id.btn_login);
    mReset = findViewById(R.id.reset_btn);
    mBtnLogin = findViewById(R.id.login_btn);
    mLoginlayout = (LinearLayout) findViewById(R.id.login_layout);
    mResetlayout = (LinearLayout) findViewById(R.id.reset_layout);
    mTitle = (TextView) findViewById(R.id.title_text);

    mPhoneReset = (EditText) findViewById(R.id.phone_num_reset);
    mSmsView = (EditText) findViewById(R.id.sms_code);
    mSmsBtn = (TextView) findViewById(R.id.request_sms_code);
    mResetBtn = findViewById(R.id.reset_login);
    mResetPsd = (EditText) findViewById(R.id.pwd1);


    // One watcher serves all five inputs, so any edit re-checks both submit buttons. It is
    // attached before the saved values are written below, so those setText calls fire it and
    // enable the login button when both saved values are non-empty.
    mPhoneView.addTextChangedListener(this);
    mPasswordView.addTextChangedListener(this);
    mPhoneReset.addTextChangedListener(this);
    mResetPsd.addTextChangedListener(this);
    mSmsView.addTextChangedListener(this);
    // Both submit buttons start disabled until afterTextChanged sees their required fields filled.
    mLoginBtn.setEnabled(false);
    mResetBtn.setEnabled(false);

    String savedPwd = UserManager.getInstance().getPwd();
    mPasswordView.setText(savedPwd);
    String savedPhone = UserManager.getInstance().getAccount();
    mPhoneView.setText(savedPhone);

    mResetBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        register();
      }
    });

    mSmsBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        requestSmsCode();
      }
    });

    // mBtnLogin and mReset swap which of the two forms is visible and change the page title to
    // match.
    mBtnLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mLoginlayout.setVisibility(View.VISIBLE);
        mResetlayout.setVisibility(View.GONE);
        mTitle.setText("登录竞斗场");
      }
    });

    mReset.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mResetlayout.setVisibility(View.VISIBLE);
        mLoginlayout.setVisibility(View.GONE);
        mTitle.setText("注册账号");
      }
    });

    mLoginBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The credentials are stored right after the request is enqueued, before its response
        // arrives. With the box unchecked only the password is cleared; the saved account stays as
        // it was.
        login();
        if (mRememberPwdView.isChecked()) {
          UserManager.getInstance().saveAccount(mPhoneView.getText().toString());
          UserManager.getInstance().savePwd(mPasswordView.getText().toString());
        } else {
          UserManager.getInstance().savePwd("");
        }
      }
    });

    findViewById(R.id.forget_pwd).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ResetPasswordActivity.launch(MobileLoginActivity.this);
      }
    });
    findViewById(R.id.register_with_sms).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(MobileLoginActivity.this, RegisterWithSmsActivity.class));
      }
    });
    findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    findViewById(R.id.sina).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
  }

  private void btnstate() {



    String account = mPhoneView.getText().toString();
    String pwd = mPasswordView.getText().toString();

  }

  public static void launch(Activity activity) {
    Intent intent = new Intent(activity, MobileLoginActivity.class);
    activity.startActivity(intent);
  }

  /**
   * Checks the registration form's phone field, not the login form's.
   */
  private boolean isPhoneNum() {
    String phone = mPhoneReset.getText().toString();
    return ValidateHelper.isPhone(phone);
  }

  /**
   * 登录
   */
  private void login() {


    // The device token from UserManager is sent along with the phone and password.
    LoginParam param = new LoginParam();
    param.phone = mPhoneView.getText().toString();
    param.password = mPasswordView.getText().toString();
    param.device_tokens = UserManager.getInstance().getdeviceToken();


    showLoading("登录中");
    Call<UserToken> call =
      ApiManager.getInstance().prepare(UserService.class).login(param);
    call.enqueue(new Callback<UserToken>() {
      @Override
      public void onResponse(Call<UserToken> call, Response<UserToken>
        response) {
        dismissLoading();
        Log.e("mobile", response.body().getCode() + "");
        // Only a body code of 200 counts as success; the token, user id and expiry from the data
        // are stored before MainActivity opens, and any other code shows the server message.
        if (response.body().getCode() == 200) {
          UserManager.getInstance().saveToken(response.body().getData().getToken(), response.body().getData().getId(), response.body().getData().getExpires());
          MainActivity.launch(MobileLoginActivity.this);
        } else {
          showToast("登录失败," + response.body().getMsg());
        }
      }

      @Override
      public void onFailure(Call<UserToken> call, Throwable t) {
        dismissLoading();
        showToast("登录失败");
      }
    });
  }


  /**
   * 请求短信验证码
   */
  private void requestSmsCode() {
    // An invalid number stops here, before the loading dialog or any request.
    if (!isPhoneNum()) {
      showToast("请输入正确的手机号");
      return;
    }
    String phone = mPhoneReset.getText().toString();
    // The SMS request is built from the registration phone and a fixed type of 1.
    int type = 1;
    SendsmsParam sendsParam = new SendsmsParam(phone, type);

    showLoading("发送短信中");

    Call<SendsmsResult> call =
      ApiManager.getInstance().prepare(UserService.class).getSendsms(sendsParam);
    call.enqueue(new Callback<SendsmsResult>() {
      @Override
      public void onResponse(Call<SendsmsResult> call, Response<SendsmsResult>
        response) {
        dismissLoading();
        String smsg = response.body().getMsg();
        // On code 200 the countdown starts and the button turns gray. On any other code or a
        // network failure, a toast shows and cancelTimer restores the button.
        if (response.body().getCode() == 200) {
          startTimer();
          mSmsBtn.setTextColor(getResources().getColor(R.color.gray));
        } else {
          smsg = response.body().getMsg();
          showToast(smsg);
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

  /**
   * Stops any running countdown and restores the button label and clickability; it also works when
   * no timer has been started yet.
   */
  private void cancelTimer() {
    if (mTimer != null) {
      mTimer.cancel();
    }
    mSmsBtn.setText("获取验证码");
    mSmsBtn.setEnabled(true);
  }

  /**
   * Any earlier timer is cancelled first, so two countdowns never tick on the same button.
   */
  private void startTimer() {
    if (mTimer != null) {
      mTimer.cancel();
    }
    mTimer = new Timer();
    mSeconds = 60;
    mSmsBtn.setEnabled(false);
    // The task fires at once and then every 1000 ms on the timer's background thread, so each tick
    // posts its view update to the UI thread. Ticks show 60, 59, … 1. At 0 the label returns, the
    // button is enabled and the timer is cancelled, about 60 seconds after the send, and mSeconds
    // ends at -1.
    mTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            mSmsBtn.setText(mSeconds + "");
            if (mSeconds <= 0) {
              mSmsBtn.setText("获取验证码");
              mSmsBtn.setEnabled(true);
              mTimer.cancel();
            }
            mSeconds--;
          }
        });
      }
    }, 0, 1000);
  }


  /**
   * 注册账号
   */
  private void register() {

    // The password is trimmed before the check. The pattern accepts 6 to 12 letters or digits that
    // are not all digits and not all letters: "abc123" passes, "123456" and "abcdef" fail, and
    // "ab1" fails on length.
    String password = mResetPsd.getText().toString().trim();
    boolean matched = ValidateHelper.matches(password, "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$");

    if (!matched) {
      showToast("密码不符合要求");
      return;
    }

    // The phone and SMS code are passed untrimmed, unlike the password.
    sendRegister(
      mPhoneReset.getText().toString(),
      password,
      mSmsView.getText().toString());
  }

  private void sendRegister(String phone, String password,
                            String captcha) {
    RegisterParam registerParam = new RegisterParam();
    registerParam.phone = phone;
    registerParam.code = captcha;
    registerParam.password = password;
    showLoading("注册中");
    Call<RegisterUser> call =
      ApiManager.getInstance().prepare(UserService.class).register(registerParam);
    call.enqueue(new Callback<RegisterUser>() {
      @Override
      public void onResponse(Call<RegisterUser> call, Response<RegisterUser>
        response) {
        dismissLoading();
        int code = response.body().getCode();
        Log.e("login", code + "");
        // Code 200 leads to an automatic login with the same phone and password through Reslogin;
        // other codes show the server message.
        if (code == 200) {
          Reslogin(registerParam);
        } else {
          showToast("注册失败," + response.body().getMsg());

        }
      }

      @Override
      public void onFailure(Call<RegisterUser> call, Throwable t) {
        dismissLoading();
        showToast("注册失败");
      }
    });
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int
    after) {

    // Every edit first disables both buttons. afterTextChanged then re-enables each button only if
    // all of its fields are non-empty, so clearing any field leaves its button off.
    mLoginBtn.setEnabled(false);
    mResetBtn.setEnabled(false);
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable editable) {
    if (!mPhoneView.getText().toString().equals("") &&
      !mPasswordView.getText().toString().equals("")) {
      mLoginBtn.setEnabled(true);
    }

    // Registration needs the phone, new password and SMS code all non-empty; format checks happen
    // only on click.
    if (!mPhoneReset.getText().toString().equals("") &&
      !mResetPsd.getText().toString().equals("") &&
      !mSmsView.getText().toString().equals("")) {
      mResetBtn.setEnabled(true);

    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

  }


  /**
   * Logs in with the phone and password just registered, adding the device token. On code 200 it
   * stores the token, id and expiry and opens MainActivity, the same as login.
   */
  private void Reslogin(RegisterParam param) {
    LoginParam loginParam = new LoginParam();
    loginParam.phone = param.phone;
    loginParam.password = param.password;
    loginParam.device_tokens = UserManager.getInstance().getdeviceToken();


    showLoading("登录中");
    Call<UserToken> call =
      ApiManager.getInstance().prepare(UserService.class).login(loginParam);
    call.enqueue(new Callback<UserToken>() {
      @Override
      public void onResponse(Call<UserToken> call, Response<UserToken>
        response) {
        dismissLoading();
        Log.e("mobile", response.body().getCode() + "");
        if (response.body().getCode() == 200) {
          UserManager.getInstance().saveToken(response.body().getData().getToken(), response.body().getData().getId(), response.body().getData().getExpires());
          MainActivity.launch(MobileLoginActivity.this);

        } else {
          showToast("登录失败," + response.body().getMsg());

        }
      }

      @Override
      public void onFailure(Call<UserToken> call, Throwable t) {
        dismissLoading();
        showToast("登录失败");
      }
    });
  }

  /**
   * Copies entries of a login result map into the request; a key missing from the map leaves its
   * field null. The "unionid" entry is sent as the username.
   */
  private void wechatLogin(Map<String, String> data) {
    WechatTokenParam param = new WechatTokenParam();
    param.openid = data.get("openid");
    param.username = data.get("unionid");
    param.accessToken = data.get("accessToken");
    param.refreshToken = data.get("refreshToken");
    param.expiresIn = data.get("expiration");
    param.avatar = data.get("iconurl");

    Call<UserToken> call =
      ApiManager.getInstance().prepare(UserService.class).wechatToken(param);
    call.enqueue(new Callback<UserToken>() {
      @Override
      public void onResponse(Call<UserToken> call, Response<UserToken> resp) {
      }

      @Override
      public void onFailure(Call<UserToken> call, Throwable t) {
        showToast("登录失败");
      }
    });
  }

  /**
   * Unlike phone login, success here is judged by Result.noError() and ends by closing this screen
   * rather than opening MainActivity.
   */
  private void weiboLogin(Map<String, String> data) {
    WeiboLoginParam param = new WeiboLoginParam();
    param.accessToken = data.get("accessToken");
    param.expiresIn = data.get("expiration");
    param.name = data.get("name");
    param.locatiton = data.get("location");
    param.iconurl = data.get("iconurl");
    param.gender = data.get("gender");
    param.uid = data.get("uid");

    Call<Result<Token>> call =
      ApiManager.getInstance().prepare(UserService.class).weiboLogin(param);
    call.enqueue(new Callback<Result<Token>>() {
      @Override
      public void onResponse(Call<Result<Token>> call,
                             Response<Result<Token>> resp) {
        // A null body shows a generic failure; a body that reports an error shows its errmsg.
        if (resp.body() != null && resp.body().noError()) {
          finish();
        } else if (resp.body() == null) {
          showToast("登录失败");
        } else {
          showToast("登录失败," + resp.body().getErrmsg());
        }
      }

      @Override
      public void onFailure(Call<Result<Token>> call, Throwable t) {
        showToast("登录失败");
      }
    });
  }

  /**
   * Follows the same pattern as weiboLogin with QQ fields, including openid and province.
   */
  private void qqLogin(Map<String, String> data) {
    QQLoginParam param = new QQLoginParam();
    param.accessToken = data.get("accessToken");
    param.expiresIn = data.get("expiration");
    param.province = data.get("province");
    param.gender = data.get("gender");
    param.iconurl = data.get("iconurl");
    param.name = data.get("name");
    param.openid = data.get("openid");
    param.uid = data.get("uid");

    Call<Result<Token>> call =
      ApiManager.getInstance().prepare(UserService.class).qqLogin(param);
    call.enqueue(new Callback<Result<Token>>() {
      @Override
      public void onResponse(Call<Result<Token>> call, Response<Result<Token>> resp) {
        if (resp.body() != null && resp.body().noError()) {
          finish();
        } else if (resp.body() == null) {
          showToast("登录失败");
        } else {
          showToast("登录失败," + resp.body().getErrmsg());
        }
      }

      @Override
      public void onFailure(Call<Result<Token>> call, Throwable t) {
        showToast("登录失败");
      }
    });

  }
}
