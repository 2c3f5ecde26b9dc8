/*
 * Final registration step: reads the phone number and SMS code passed in the launching Intent
 * under "phone" and "captcha", shows the phone and asks for a password. On submit it checks the
 * password, registers, and then logs in with the same credentials. On success the token is stored
 * and RegisterChooseActivity replaces this screen.
 */
package com.raldarex.gamecontest.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.UserService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.RegisterUser;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.reqparams.LoginParam;
import com.raldarex.gamecontest.models.reqparams.RegisterParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.ValidateHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterPasswordActivity extends BaseActivity {
  private String mPhoneNum;
  private TextView mPhoneNumView;
  private EditText mPasswordView;
  private Button mFinishBtn;
  private String mCaptcha;

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_register_password);
    // Either extra may be absent, which leaves its field null; both are sent to the server
    // unchanged.
    mPhoneNum = getIntent().getStringExtra("phone");
    mCaptcha = getIntent().getStringExtra("captcha");

    mPhoneNumView = (TextView) findViewById(R.id.phone_num);
    mPhoneNumView.setText(mPhoneNum);
    mPasswordView = (EditText) findViewById(R.id.password);
    mFinishBtn = (Button) findViewById(R.id.btn_finish);
    mFinishBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        register();
      }
    });
  }

  private void register() {
    // The rule is the same as in the in-page registration form: 6 to 12 letters or digits, mixing
    // both, checked after trimming; "pass12" passes and "password" fails.
    boolean matched = ValidateHelper.matches(mPasswordView.getText().toString().trim(),
      "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$");
    if (!matched) {
      showToast("密码不符合要求");
      return;
    }
    // Declared final so the anonymous callback can reuse it for the follow-up login.
    final RegisterParam registerParam = new RegisterParam();
    registerParam.phone = mPhoneNum;
    registerParam.code = mCaptcha;
    registerParam.password = mPasswordView.getText().toString().trim();
    showLoading("注册中");
    ApiManager.getInstance().prepare(UserService.class).register(registerParam).enqueue(new Callback<RegisterUser>() {
      @Override
      public void onResponse(Call<RegisterUser> call, Response<RegisterUser> response) {
        dismissLoading();
        // Only code 200 moves on to login; failures show the server message or a generic toast and
        // leave the user here to retry.
        if (response.body().getCode() == 200) {
          login(registerParam);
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

  /**
   * Shows no loading dialog, unlike register. On code 200 it saves the token, id and expiry, opens
   * RegisterChooseActivity and finishes, so going back does not return to the password form.
   */
  private void login(RegisterParam param) {
    LoginParam loginParam = new LoginParam();
    loginParam.phone = param.phone;
    loginParam.password = param.password;
    loginParam.device_tokens = UserManager.getInstance().getdeviceToken();
    ApiManager.getInstance().prepare(UserService.class).login(loginParam).enqueue(new Callback<UserToken>() {
      @Override
      public void onResponse(Call<UserToken> call, Response<UserToken> response) {
        if (response.body().getCode() == 200) {
          UserManager.getInstance().saveToken(response.body().getData().getToken(), response.body().getData().getId(), response.body().getData().getExpires());
          startActivity(new Intent(RegisterPasswordActivity.this, RegisterChooseActivity.class));
          finish();
        } else {
          showToast("登录失败," + response.body().getMsg());
        }
      }

      @Override
      public void onFailure(Call<UserToken> call, Throwable t) {
        showToast("登录失败");
      }
    });
  }
}
