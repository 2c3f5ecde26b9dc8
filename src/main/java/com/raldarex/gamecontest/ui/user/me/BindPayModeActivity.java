/*
 * Shows and saves the user's Alipay and bank payout details. initViews builds the form and calls
 * loadData, which fetches the stored pay modes in the background; bindData then fills the fields
 * and keeps the returned PayMode objects in alipayMode and bankMode. The save button runs save,
 * which copies the form text into those objects and sends them one after another through submit.
 * submit is a thin wrapper that queues a Retrofit call and passes the outcome on to the caller's
 * callback.
 */
package com.raldarex.gamecontest.ui.user.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.UserService;
import com.raldarex.gamecontest.models.PayMode;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.Empty;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.utils.ToastHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindPayModeActivity extends BaseActivity {
    /**
     * Holds the Alipay entry returned by loadData, or one created on the first save if the server
     * had none. Reusing it means save sends back the server's object with only type, account and
     * name overwritten.
     */
    private PayMode alipayMode;
    /**
     * Same role as alipayMode, for the bank entry; save also overwrites bankName on it.
     */
    private PayMode bankMode;
    private EditText mAlipayNameView;
    private EditText mAlipayAccountView;
    private EditText mBankAccountView;
    private EditText mBankUsernameView;
    private EditText mBankNameView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_bind_paymode);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAlipayNameView = (EditText) findViewById(R.id.alipay_name);
        mAlipayAccountView = (EditText) findViewById(R.id.alipay_account);
        mBankAccountView = (EditText) findViewById(R.id.bank_account);
        mBankUsernameView = (EditText) findViewById(R.id.bank_username);
        mBankNameView = (EditText) findViewById(R.id.bank_name);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        loadData();
    }

    // Submits the Alipay account first, then the bank account once that succeeds.
    private void save() {
        // Stays null when loadData found no Alipay entry or has not finished yet, so a fresh
        // PayMode is created here.
        if (alipayMode == null) {
            alipayMode = new PayMode();
        }
        alipayMode.type = PayMode.TYPE_ALIPAY;
        alipayMode.account = mAlipayAccountView.getText().toString();
        alipayMode.name = mAlipayNameView.getText().toString();
        // One loading indicator covers both requests. Every branch that ends the chain dismisses
        // it once: a failure in either step, or success after the bank step.
        showLoading();
        submit(alipayMode, new Callback<Result<Void>>() {
            @Override
            public void onResponse(Call<Result<Void>> call, Response<Result<Void>> response) {
                // Unlike loadData, this does not check isSuccessful; an HTTP error status goes to
                // onFailure.
                if (response.body().noError()) {
                    if (bankMode == null) {
                        bankMode = new PayMode();
                    }
                    bankMode.type = PayMode.TYPE_BANK;
                    bankMode.account = mBankAccountView.getText().toString();
                    bankMode.name = mBankUsernameView.getText().toString();
                    bankMode.bankName = mBankNameView.getText().toString();
                    // The bank request is sent only after the Alipay one reports no error. If this
                    // second step fails, the Alipay details have already been saved, and the
                    // screen stays open so the user can retry.
                    submit(bankMode, new Callback<Result<Void>>() {
                        @Override
                        public void onResponse(Call<Result<Void>> call, Response<Result<Void>> response) {
                            if (response.body().noError()) {
                                ToastHelper.showToast(BindPayModeActivity.this, "绑定成功");
                                dismissLoading();
                                // The screen closes only after both records are accepted.
                                finish();
                            } else {
                                ToastHelper.showToast(BindPayModeActivity.this, "绑定银联信息失败:" + response.body().getErrmsg());
                                dismissLoading();
                            }
                        }

                        @Override
                        public void onFailure(Call<Result<Void>> call, Throwable t) {
                            ToastHelper.showToast(BindPayModeActivity.this, "绑定银联信息失败");
                            dismissLoading();
                        }
                    });
                } else {
                    ToastHelper.showToast(BindPayModeActivity.this, "绑定支付宝信息失败：" + response.body().getErrmsg());
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<Result<Void>> call, Throwable t) {
                ToastHelper.showToast(BindPayModeActivity.this, "绑定支付宝信息失败");
                dismissLoading();
            }
        });
    }

    /**
     * Starts this screen from any Activity; no extras are passed because all data comes from
     * loadData.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, BindPayModeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A null callback is allowed; the request is still sent and its result is then ignored. Both
     * calls to it from save pass a callback.
     */
    private void submit(PayMode mode, final Callback<Result<Void>> callback) {
        Call<Result<Void>> call = ApiManager.getInstance().prepare(UserService.class).updatePayModeInfo(mode);
        call.enqueue(new Callback<Result<Void>>() {
            @Override
            public void onResponse(Call<Result<Void>> call, Response<Result<Void>> response) {
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(Call<Result<Void>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(call, t);
                }
            }
        });
    }

    private void loadData() {
        // The fetch takes no parameters, so an Empty object is sent as the request body.
        Call<Result<List<PayMode>>> call = ApiManager.getInstance().prepare(UserService.class).getPayModeInfo(new Empty());
        call.enqueue(new Callback<Result<List<PayMode>>>() {
            @Override
            public void onResponse(Call<Result<List<PayMode>>> call, Response<Result<List<PayMode>>> response) {
                // isSuccessful is checked first, so the body is read only on a 2xx response. A
                // server-side error leaves the fields blank.
                if (response.isSuccessful() && response.body().noError()) {
                    bindData(response.body().getContent());
                }
                // Runs whether or not data was bound, so the indicator never stays up after a
                // completed fetch.
                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<List<PayMode>>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * A null list changes nothing. For each type, the last matching entry in the list wins, and
     * entries of any other type are skipped.
     */
    private void bindData(List<PayMode> modes) {
        if (modes != null) {
            for (PayMode m : modes) {
                if (m.type == PayMode.TYPE_ALIPAY) {
                    alipayMode = m;
                    mAlipayAccountView.setText(m.account);
                    mAlipayNameView.setText(m.name);
                }
                if (m.type == PayMode.TYPE_BANK) {
                    bankMode = m;
                    mBankAccountView.setText(m.account);
                    mBankNameView.setText(m.bankName);
                    mBankUsernameView.setText(m.name);
                }
            }
        }
    }
}
