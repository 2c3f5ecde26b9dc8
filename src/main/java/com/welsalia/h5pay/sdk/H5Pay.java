/*
 * Starts the payment screen: pay puts the caller's Bundle of payment parameters into an Intent
 * extra and launches H5PayActivity from the given Activity.
 */
package com.welsalia.h5pay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class H5Pay
{
	/**
	 * 支付
	 * 
	 * @param activity
	 *            Activity上下文，用作启动支付Activity使用。如果传入值为null，或者传入的值无法启动支付Activity，就会启动异常
	 * @param bundle
	 *            Bundle对象，用作存储需要传递的支付参数，
	 *            Bundle中需要包含以下字段：（action_url，sign_type，order_time，merchant_code，
	 * product_num，product_desc，order_no，notify_url，product_code，order_amount，product_name，
	 * client_ip，service_type，interface_version，extra_return_param，sign）
	 */
	public static void pay(@NonNull Activity activity, @NonNull Bundle bundle)
	{
		Intent intent = new Intent(activity, H5PayActivity.class);
		// The key "bundle" must match the one H5PayActivity.initData reads back with
		// getBundleExtra.
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}
}
