/*
 * Two payment paths share one flow. The Alipay path and the WeChat path each start from the amount
 * checked at tap time. When an order succeeds, showOrder stores its number in mOrderNo, and
 * queryPay and the query button later read that number. Alipay's blocking payV2 runs on the
 * single-thread executor, and its result is posted back to the main looper before any view is
 * touched. WeChat payment is handed to the WeChat app through wxApi, and the status is queried as
 * soon as the request is sent. A new order always replaces the stored number, so a query only ever
 * checks the latest order.
 */
package com.raldarex.gamecontest.ui.user.me;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.raldarex.gamecontest.MainApplication;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.UserService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.PayBean;
import com.raldarex.gamecontest.models.QueryPayBean;
import com.raldarex.gamecontest.models.WxPayBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 购买运动币（首页“商城”入口）：选金额，PayApily / PayWX 下单，支付宝 PayTask 或微信 sendReq 付款，
 * 之后用 QueryPay 查询订单并显示它的状态。订单是否已付只由服务器的查询结果决定。
 */
public class MyShoppingActivity extends BaseActivity {

    private Toolbar mToolbar;
    private RadioGroup mAmountGroup;
    private TextView mOrderNoView;
    private TextView mOrderStatusView;
    /**
     * Null until the first successful order, and the query button checks for that null. Each new
     * order overwrites it, so queryPay always asks about the most recent one.
     */
    private String mOrderNo;
    /**
     * Created and registered with MainApplication.WXAPPID in initViews, before any button can
     * reach sendReq.
     */
    private IWXAPI wxApi;
    // PayTask.payV2 会阻塞，放到后台线程执行
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    /**
     * The layout must be set first because every findViewById below depends on it. The WeChat app
     * id is registered before the payment buttons get their listeners.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_myshopping);
        wxApi = WXAPIFactory.createWXAPI(this, MainApplication.WXAPPID);
        wxApi.registerApp(MainApplication.WXAPPID);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAmountGroup = (RadioGroup) findViewById(R.id.amount_group);
        mOrderNoView = (TextView) findViewById(R.id.order_no);
        mOrderStatusView = (TextView) findViewById(R.id.order_status);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        findViewById(R.id.pay_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payAlipay();
            }
        });
        findViewById(R.id.pay_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWechat();
            }
        });
        findViewById(R.id.query_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an order number, QueryPay would be sent with a null order_no, so the tap
                // only shows a toast.
                if (mOrderNo == null) {
                    showToast("还没有订单");
                } else {
                    queryPay();
                }
            }
        });
    }

    /**
     * The token is read from UserManager on every call rather than cached, so a token that changes
     * after the screen opened is still used. All three requests here build their header with it.
     */
    private String token() {
        return "Bearer " + UserManager.getInstance().getToken();
    }

    // 选中的金额写在各个 RadioButton 的 tag 上
    private String amount() {
        // The checked button is looked up when payAlipay or payWechat runs, so the amount is
        // whatever is selected at the moment of the tap. For example, a checked button tagged "30"
        // sends "30" as the amount string.
        return (String) findViewById(mAmountGroup.getCheckedRadioButtonId()).getTag();
    }

    /**
     * The status text is cleared so that the previous order's status is not shown next to the new
     * order number.
     */
    private void showOrder(String orderNo) {
        mOrderNo = orderNo;
        mOrderNoView.setText("订单号：" + orderNo);
        mOrderStatusView.setText("");
    }

    private void payAlipay() {
        showLoading("下单中");
        // PayApily returns the order number together with the signed order_string that the Alipay
        // SDK needs.
        Call<PayBean> call = ApiManager.getInstance().prepare(UserService.class).PayApily(amount(), token());
        call.enqueue(new Callback<PayBean>() {
            @Override
            public void onResponse(Call<PayBean> call, Response<PayBean> response) {
                dismissLoading();
                // Retrofit gives a null body for non-2xx responses, so an HTTP error ends here as
                // a plain failure toast.
                if (response.body() == null) {
                    showToast("下单失败");
                } else if (response.body().getCode() == 200) {
                    // The order number is stored before payment starts, so the queryPay that
                    // follows payV2 already has an order to ask about.
                    showOrder(response.body().getData().getOrder_no());
                    startAlipay(response.body().getData().getOrder_string());
                } else {
                    showToast("下单失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<PayBean> call, Throwable t) {
                dismissLoading();
                showToast("下单失败");
            }
        });
    }

    private void startAlipay(final String orderString) {
        // The single-thread executor runs payV2 calls one at a time, in the order they were
        // submitted.
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MyShoppingActivity.this);
                // Blocks this background thread until the Alipay flow returns its result map.
                final Map<String, String> result = alipay.payV2(orderString, true);
                // Views may only be changed on the main thread, so the toast and the query are
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The query runs whatever the memo says, because only the server's answer
                        // decides whether the order is paid.
                        showToast(result.get("memo"));
                        queryPay();
                    }
                });
            }
        });
    }

    private void payWechat() {
        showLoading("下单中");
        // Uses the same amount and token rules as the Alipay order.
        Call<WxPayBean> call = ApiManager.getInstance().prepare(UserService.class).PayWX(amount(), token());
        call.enqueue(new Callback<WxPayBean>() {
            @Override
            public void onResponse(Call<WxPayBean> call, Response<WxPayBean> response) {
                dismissLoading();
                if (response.body() == null) {
                    showToast("下单失败");
                } else if (response.body().getCode() == 200) {
                    WxPayBean.DataBean data = response.body().getData();
                    showOrder(data.getOrder_no());
                    // Every PayReq field, sign included, is copied unchanged from the server's
                    // response. Nothing is computed on the device.
                    PayReq req = new PayReq();
                    req.appId = data.getAppid();
                    req.partnerId = data.getPartnerid();
                    req.prepayId = data.getPrepayid();
                    req.packageValue = data.getPackageValue();
                    req.nonceStr = data.getNoncestr();
                    req.timeStamp = data.getTimestamp();
                    req.sign = data.getSign();
                    // sendReq returns false when the request cannot be handed to WeChat. The query
                    // below still runs in that case.
                    if (!wxApi.sendReq(req)) {
                        showToast("无法打开微信支付");
                    }
                    // This runs as soon as sendReq returns, not after the user finishes paying in
                    // WeChat. The status shown is the order's state at that moment, and the query
                    // button can check it again later.
                    queryPay();
                } else {
                    showToast("下单失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<WxPayBean> call, Throwable t) {
                dismissLoading();
                showToast("下单失败");
            }
        });
    }

    //查询订单状态
    private void queryPay() {
        // Reads mOrderNo at call time, so a newer order placed before this call is the one that
        // gets queried.
        Call<QueryPayBean> call = ApiManager.getInstance().prepare(UserService.class).QueryPay(mOrderNo, token());
        call.enqueue(new Callback<QueryPayBean>() {
            @Override
            public void onResponse(Call<QueryPayBean> call, Response<QueryPayBean> response) {
                if (response.body() == null) {
                    showToast("查询订单失败");
                } else if (response.body().getCode() == 200) {
                    QueryPayBean.DataBean data = response.body().getData();
                    // A status of 1 is shown as paid. Any other value is shown as unpaid.
                    mOrderStatusView.setText("金额：" + data.getPay_amount() + "元  状态："
                            + (data.getStatus() == 1 ? "已支付" : "未支付"));
                } else {
                    showToast("查询订单失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<QueryPayBean> call, Throwable t) {
                showToast("查询订单失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // shutdown accepts no new tasks but lets a payV2 that is already running finish.
        mExecutorService.shutdown();
        super.onDestroy();
    }
}
