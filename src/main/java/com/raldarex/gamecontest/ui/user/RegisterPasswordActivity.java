package com.raldarex.gamecontest.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.ValidateHelper;

public class RegisterPasswordActivity extends BaseActivity {
  private String mPhoneNum;
  private TextView mPhoneNumView;
  private EditText mPasswordView;
  private Button mFinishBtn;
  private String mCaptcha;

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_register_password);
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
    boolean matched = ValidateHelper.matches(mPasswordView.getText().toString().trim(),
      "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$");
    if (!matched) {
      showToast("密码不符合要求");
      return;
    }
  }
}
