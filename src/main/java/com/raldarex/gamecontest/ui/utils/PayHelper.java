/*
 * Lets the user pay for an order from a bottom popup of payment choices and reports the outcome
 * through a caller callback. showPayWindow stores the activity and callback that every later step
 * uses, so it must run before any payment starts. A button tap calls requestPayToken, which
 * submits the order with a payment-method id and, on success, passes the returned PayToken to
 * alipay, wechatPay or wechatH5Pay according to the type. alipay runs the blocking SDK call on a
 * single background thread and posts the result back to the main thread, while wechatH5Pay turns
 * the reply into a Bundle for H5Pay.pay. getParamsStr and signParams build and RSA-sign a sorted
 * key=value string.
 */
package com.raldarex.gamecontest.ui.utils;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welsalia.h5pay.sdk.H5Pay;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.PayService;
import com.raldarex.gamecontest.models.H5WechatPayToken;
import com.raldarex.gamecontest.models.PayToken;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.WechatPayToken;
import com.raldarex.gamecontest.models.reqparams.PayParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.utils.encrypt.RSAWithSoftware;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayHelper {

    /**
     * Payment channel codes. requestPayToken maps them to the method ids "alipay-app", "wxpay-app"
     * and "zfhuipay-weixin-h5", and later uses the same code to pick the follow-up request.
     */
    public static final int TYPE_ALIPAY = 1;
    public static final int TYPE_WECHAT = 2;
    public static final int TYPE_WECHAT_H5 = 3;

    /**
     * Has one worker thread, so blocking Alipay SDK calls run off the main thread and one at a
     * time.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    /**
     * Every showPayWindow call overwrites this field and mBaseActivity; asynchronous callbacks
     * read them later, so results reach the most recently shown window's activity and callback.
     */
    private OnPayCallback mOnPayCallback;

    private BaseActivity mBaseActivity;

    public void showPayWindow(BaseActivity activity, String label, final int id, View anchor, OnPayCallback callback) {
        this.mBaseActivity = activity;
        this.mOnPayCallback = callback;

        PopupWindow popupWindow = new PopupWindow(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pay_options, null);
        view.findViewById(R.id.alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPayToken(TYPE_ALIPAY, id);
            }
        });
        // The wechat button requests TYPE_WECHAT_H5, not TYPE_WECHAT.
        view.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPayToken(TYPE_WECHAT_H5, id);
            }
        });

        TextView labelView = (TextView) view.findViewById(R.id.status);
        labelView.setText(label);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindow);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable, together with a background drawable, let a tap outside
        // close the popup; the ARGB colour gives a translucent dark backdrop.
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);
        // Shown at the bottom, centred, with no offset; the anchor view only supplies the window
        // to attach to.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Submits the order with the method id for the chosen type. On success the loading indicator
     * shown here stays up, and the follow-up method dismisses it on its own error paths.
     */
    private void requestPayToken(final int type, int id) {
        String typeStr = "";
        if (type == TYPE_ALIPAY) {
            typeStr = "alipay-app";
        } else if (type == TYPE_WECHAT) {
            typeStr = "wxpay-app";
        }else if (type == TYPE_WECHAT_H5) {
            typeStr = "zfhuipay-weixin-h5";
        }
        PayParam payParam = new PayParam();
        payParam.payMethodId = typeStr;
        payParam.id = id;
        Call<Result<PayToken>> call = ApiManager.getInstance().prepare(PayService.class).submitOrder(payParam);
        mBaseActivity.showLoading();
        call.enqueue(new Callback<Result<PayToken>>() {
            @Override
            public void onResponse(Call<Result<PayToken>> call, Response<Result<PayToken>> response) {
                if (response != null && response.body() != null) {
                    // noError false means the server rejected the order; its errmsg is appended to
                    // the toast and no follow-up request is made.
                    if (!response.body().noError()) {
                        ToastHelper.showToast(mBaseActivity, "支付失败，" + response.body().getErrmsg());
                        mBaseActivity.dismissLoading();
                        return;
                    }
                    PayToken payToken = response.body().getContent();
                    // alipay, wechatPay and wechatH5Pay each call showLoading again, then request
                    // channel-specific data for the same PayToken.
                    if(type==TYPE_WECHAT_H5) {
                        wechatH5Pay(payToken);
                    }else if (type == TYPE_ALIPAY) {
                        alipay(payToken);
                    } else if (type == TYPE_WECHAT) {
                        wechatPay(payToken);
                    }
                } else {
                    ToastHelper.showToast(mBaseActivity, "支付失败");
                    mBaseActivity.dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<Result<PayToken>> call, Throwable t) {
                // A transport failure only hides the loading indicator; no toast appears and no
                // callback fires.
                mBaseActivity.dismissLoading();
            }
        });
    }

    /**
     * Fetches the order string from the server, then hands it to the Alipay SDK on the executor
     * thread.
     */
    private void alipay(PayToken payToken) {
        Call<Result<String>> call = ApiManager.getInstance().prepare(PayService.class).requestAliPayInfo(payToken);
        mBaseActivity.showLoading();
        call.enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (!response.body().noError()) {
                    ToastHelper.showToast(mBaseActivity, "支付失败，" + response.body().getErrmsg());
                    mBaseActivity.dismissLoading();
                    return;
                }
                final String orderInfo = response.body().getContent();
                // payV2 blocks until the user finishes in the Alipay screens, so it runs on the
                // executor and not on the callback thread.
                mExecutorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(mBaseActivity);

                        final Map<String, String> map = alipay.payV2(orderInfo, true);
                        // The result map is read and the callback fired on the main looper, where
                        // UI work such as dismissLoading must run.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                int status = -1;
                                try {
                                    // resultStatus is parsed in base 10. A missing or non-numeric
                                    // value throws, is caught, and leaves status at -1. Only 9000
                                    // counts as success, so for example "6001" gives success false
                                    // together with the memo text.
                                    status = Integer.parseInt(map.get("resultStatus"), 10);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mOnPayCallback.onAlipay(status == 9000, map.get("memo"));
                                mBaseActivity.dismissLoading();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                mBaseActivity.dismissLoading();
            }
        });
    }

    /**
     * Requests app-pay data for the token. A server error shows the errmsg toast and hides
     * loading; a transport failure only hides loading.
     */
    private void wechatPay(PayToken payToken) {
        Call<Result<WechatPayToken>> call = ApiManager.getInstance().prepare(PayService.class).requestWechatPayInfo(payToken);
        mBaseActivity.showLoading();
        call.enqueue(new Callback<Result<WechatPayToken>>() {
            @Override
            public void onResponse(Call<Result<WechatPayToken>> call, Response<Result<WechatPayToken>> response) {
                if (!response.body().noError()) {
                    ToastHelper.showToast(mBaseActivity, "支付失败，" + response.body().getErrmsg());
                    mBaseActivity.dismissLoading();
                    return;
                }

            }

            @Override
            public void onFailure(Call<Result<WechatPayToken>> call, Throwable t) {
                mBaseActivity.dismissLoading();
            }
        });
    }

    /**
     * Unlike alipay, this path hides loading itself before handing off to H5Pay, and no
     * OnPayCallback method is called here.
     */
    private void wechatH5Pay(PayToken payToken){
        Call<Result<H5WechatPayToken>> call = ApiManager.getInstance().prepare(PayService.class).requestH5WechatPayInfo(payToken);
        mBaseActivity.showLoading();
        call.enqueue(new Callback<Result<H5WechatPayToken>>() {
            @Override
            public void onResponse(Call<Result<H5WechatPayToken>> call, Response<Result<H5WechatPayToken>> response) {
                if (!response.body().noError()) {
                    ToastHelper.showToast(mBaseActivity, "支付失败，" + response.body().getErrmsg());
                    mBaseActivity.dismissLoading();
                    return;
                }
                // Starts the H5Pay SDK with the server-provided fields.
                mBaseActivity.dismissLoading();
                H5Pay.pay(mBaseActivity,getBundleParams(response.body().getContent()));
            }

            @Override
            public void onFailure(Call<Result<H5WechatPayToken>> call, Throwable t) {
                mBaseActivity.dismissLoading();
            }
        });

    }
    /**
     * Copies the ten order fields, plus sign and sign_type, into a Bundle under the same key names
     * that H5Pay.pay receives.
     */
    private Bundle getBundleParams(H5WechatPayToken token){
        Bundle bundle = new Bundle();
        bundle.putString("action_url", token.action_url);
        bundle.putString("order_time", token.order_time);
        bundle.putString("merchant_code", token.merchant_code);
        bundle.putString("order_no", token.order_no);
        bundle.putString("notify_url", token.notify_url);
        bundle.putString("order_amount", token.order_amount);
        bundle.putString("product_name", token.product_name);
        bundle.putString("client_ip", token.client_ip);
        bundle.putString("service_type", token.service_type);
        bundle.putString("interface_version", token.interface_version);
        addParams2Map(token);
        // the signature comes already computed with the server's token
        bundle.putString("sign", token.sign);
        bundle.putString("sign_type", token.sign_type);
        return bundle;
    }
    /**
     * Gathers the nine order fields that take part in signing; action_url, sign and sign_type are
     * left out.
     */
    private Map<String, String> addParams2Map(H5WechatPayToken token) {
        Map<String, String> signMap = new HashMap<>();
        signMap.put("merchant_code", token.merchant_code);
        signMap.put("order_no", token.order_no);
        signMap.put("service_type", token.service_type);
        signMap.put("interface_version", token.interface_version);
        signMap.put("client_ip", token.client_ip);
        signMap.put("notify_url", token.notify_url);
        signMap.put("order_time", token.order_time);
        signMap.put("order_amount", token.order_amount);
        signMap.put("product_name", token.product_name);

        return signMap;

    }


    /**
     * Builds the sorted "&"-joined string from params and signs it with
     * RSAWithSoftware.signByPrivateKey, logging the text before and after signing. Any exception
     * is printed, and the method then returns the value s started with.
     */
    private String signParams(Map<String, String> params) {
        String s = "";
        try {
            String signParams = getParamsStr(params, null, null);
            Log.i("Tag", "签名前sign==" + signParams);
            String privateKey = "YOUR_RSA_PRIVATE_KEY";
            s = RSAWithSoftware.signByPrivateKey(signParams, privateKey);
            Log.i("Tag", "签名后sign==" + s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Keys are sorted in natural String order through a TreeSet, entries with null or empty values
     * are skipped, and each pair is written as key=value plus the separator, which is "&" when
     * specialSplit is null or empty. Example: {b=2, a=1, c=""} gives "a=1&b=2&", and cutting the
     * last character yields "a=1&b=2". With endWithKey "k", the trailing separator stays and
     * "key=k" is appended, giving "a=1&b=2&key=k". An empty map returns null.
     */
    public String getParamsStr(Map<String, ?> mapParams, String specialSplit, String endWithKey) {
        if (mapParams.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(specialSplit)) {
            specialSplit = "&";
        }
        StringBuilder paramStr = new StringBuilder();
        TreeSet<String> keySet = new TreeSet<String>(mapParams.keySet());
        for (String key : keySet) {
            Object value = mapParams.get(key);
            if (value == null || value.toString().length() == 0) {
                continue;
            }
            paramStr.append(key).append("=").append(value).append(specialSplit);
        }
        if (!TextUtils.isEmpty(endWithKey)) {
            paramStr.append("key=").append(endWithKey);
            return paramStr.toString();
        }

        return paramStr.substring(0, paramStr.length() - 1);
    }

    /**
     * Receives payment outcomes. onAlipay gets success true only for resultStatus 9000, along with
     * the SDK's memo text.
     */
    public interface OnPayCallback {

        void onAlipay(boolean success, String statusMsg);

        void onWechatPay();
    }
}
