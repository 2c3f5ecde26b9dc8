/*
 * Runs an H5 payment screen: initData copies the launch Bundle's fields into a map, and
 * startRequest posts them from a background thread. ActivityHandler hands the outcome back as a
 * message code, and handleResult parses the reply and, on status "0", loadPayPage shows the
 * returned pay URL in a new WebView inside the container. The WebViewClient keeps http(s) pages
 * inside that WebView and hands weixin and intent-style links to external apps. onDestroy tears
 * down the WebView and drops pending handler messages.
 */
package com.welsalia.h5pay.sdk;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class H5PayActivity extends BaseActivity2
{
	private WebView					webView;
	private LoadingView				loadingView;
	private Handler					handler;
	private Map<String, String>		payParams;
	private LinearLayout			container;
	private ImageView				toolbarBack;
	private ProgressBar				progressBar;
	private WebViewClient			webViewClient		= new WebViewClient()
														{
															@Override public boolean shouldOverrideUrlLoading(WebView view,
																	String url)
															{
																// Returning true at the end means the WebView never
																// navigates by itself: http(s) URLs are reloaded
																// explicitly through view.loadUrl, and any other
																// scheme that matches none of the branches is
																// dropped.
																Log.i("Tag",
																		"shouldOverrideUrlLoading()  url ==" + url);
																// 判断是否为微信跳转:或者URL格式形如weixin://wap/pay?*
																if (url.startsWith("weixin://"))
																{
																	openExternalUrl(url);
																} else if (!url.startsWith("http"))
																{
																	if (url.contains("weixin"))
																	{
																		//部分平台url格式为：intent://weixin...format形式，需要特殊处理
																		openExternalUrl(url.replaceAll("intent", "weixin"));
																	} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
																			&& url.contains("platformapi")
																			&& url.contains("startapp"))
																	{
																		//支付宝h5支付 intent 跳转到外部app
																		openIntentUrl(url);
																	} else if (url
																			.contains("platformapi/startapp"))
																	{
																		//支付宝h5支付 intent 跳转到外部app
																		openIntentUrl(url);
																	}
																} else
																{
																	view.loadUrl(url);
																}
																return true;
															}

															@Override public void onReceivedSslError(WebView view,
																	SslErrorHandler handler, SslError error)
															{
																// Cancelling rejects the page on any SSL error, so a
																// certificate problem stops that load instead of
																// letting it continue.
																handler.cancel();
															}
														};

	private WebChromeClient	webChromeClient	= new WebChromeClient()
											{
												@Override public void onProgressChanged(WebView view, int newProgress)
												{
													if (progressBar != null)
													{
														// A progress of 100 hides the bar; any other value,
														// for example 40, shows the bar and sets it to 40.
														if (newProgress == 100)
														{
															progressBar.setVisibility(View.GONE);// 加载完网页进度条消失
														} else
														{
															progressBar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
															progressBar.setProgress(newProgress);// 设置进度值
														}
													}
												}
											};

	private void handleResult(String str)
	{
		// A null entity from the parser is only logged; a non-null entity whose status is not "0"
		// shows its error code and message in a toast.
		ResponseEntity entity = ResponseParser.parseResponse(str);
		Log.i("Tag", "解析xml结果为" + (entity == null ? "空" : "ok"));
		if (entity != null)
		{
			if ("0".equals(entity.getStatus()))
			{
				loadPayPage(entity.getPayUrl());
			} else
			{
				Toast.makeText(this, "失败：" + entity.getErrorCode() + "；" + entity.getErrorMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void startRequest(final String url, final Map<String, String> params)
	{
		// Handler() binds to the looper of the thread running startRequest, so handleMessage runs
		// there rather than on the worker. The worker only posts 200 (non-empty body in obj), -1
		// (empty body) or -2 (exception).
		handler = new ActivityHandler(this);
		new Thread()
		{
			@Override public void run()
			{
				try
				{
					String result = HttpUtil.postRequest(url, params);
					if (!TextUtils.isEmpty(result))
					{
						Message message = handler.obtainMessage();
						message.what = 200;
						message.obj = result;
						handler.sendMessage(message);
					} else
					{
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e)
				{
					handler.sendEmptyMessage(-2);
					Log.i("Tag", "请求异常:" + e.getMessage());
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void loadPayPage(String url)
	{
		if (!TextUtils.isEmpty(url))
		{
			webView = new WebView(this);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSavePassword(false);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			// 旧版本系统移除存在安全隐患的内置JS接口
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			{
				webView.removeJavascriptInterface("accessibilityTraversal");
				webView.removeJavascriptInterface("accessibility");
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{//解决Android5.x以上版本Http和Https混合问题
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			webView.setWebViewClient(webViewClient);
			webView.setWebChromeClient(webChromeClient);
			//解码url
			try
			{
				url = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			Log.i("Tag", "支付页面地址：" + url);
			webView.loadUrl(url.trim());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			container.addView(webView, params);
		}
	}

	/**
	 * 调用外部APP，如微信支付
	 * 
	 * @param url
	 */
	private void openExternalUrl(String url)
	{
		try
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (Exception e)
		{
			Log.i("Tag", e.getMessage());
			// A missing target app shows up as an exception whose message contains "No Activity
			// found"; that is the only case that gets a toast, and other failures are just logged.
			if (e.getMessage().contains("No Activity found"))
			{
				Toast.makeText(H5PayActivity.this, "未安装微信客户端！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 调用外部app 支付宝等（处理intent://）
	 * 
	 * @param url
	 */
	private void openIntentUrl(String url)
	{
		try
		{
			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.addCategory("android.intent.category.BROWSABLE");
			intent.setComponent(null);
			startActivity(intent);
			finish();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override public void initViews()
	{
		// handleMessage uses loadingView and progressBar without a null check, so they must be
		// assigned before a response arrives.
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		container = (LinearLayout) findViewById(R.id.ll_container);
		toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	@Override public void initListeners()
	{
		toolbarBack.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override public void initData()
	{
		payParams = new HashMap<>();
		// Without the bundle extra no request is made and only a toast appears. With it, each
		// missing field falls back to an empty string, and action_url falls back to a built-in
		// gateway address.
		final Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null)
		{
			final String actionUrl = bundle.getString("action_url", "https://api.payment-gateway.example/gateway/api/h5apipay");
			payParams.put("sign_type", bundle.getString("sign_type", ""));
			payParams.put("order_time", bundle.getString("order_time", ""));
			payParams.put("merchant_code", bundle.getString("merchant_code", ""));
			payParams.put("product_num", bundle.getString("product_num", ""));
			payParams.put("product_desc", bundle.getString("product_desc", ""));
			payParams.put("order_no", bundle.getString("order_no", ""));
			payParams.put("notify_url", bundle.getString("notify_url", ""));
			payParams.put("product_code", bundle.getString("product_code", ""));
			payParams.put("order_amount", bundle.getString("order_amount", ""));
			payParams.put("product_name", bundle.getString("product_name", ""));
			payParams.put("client_ip", bundle.getString("client_ip", ""));
			payParams.put("service_type", bundle.getString("service_type", ""));
			payParams.put("interface_version", bundle.getString("interface_version", ""));
			payParams.put("extra_return_param", bundle.getString("extra_return_param", ""));
			payParams.put("sign", bundle.getString("sign", ""));
			startRequest(actionUrl,payParams);
		} else
		{
			Toast.makeText(this, "请提供正确参数!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override public int getLayoutId()
	{
		return R.layout.activity_h5pay_layout;
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
		// 避免webview造成的内存泄漏
		if (webView != null)
		{
			// The WebView is detached from its parent before destroy, and the field is cleared so
			// it is not released twice.
			webView.removeAllViews();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		if (handler != null)
		{
			// Passing null removes every pending callback and message, so a reply that arrives
			// after destroy never reaches handleMessage.
			handler.removeCallbacksAndMessages(null);
		}
	}

	private static class ActivityHandler extends Handler
	{
		/**
		 * Holding the activity weakly lets it be collected while the request thread still runs;
		 * handleMessage then does nothing if it is gone.
		 */
		private WeakReference<H5PayActivity>	activityRef;

		public ActivityHandler(H5PayActivity actRef)
		{
			activityRef = new WeakReference<H5PayActivity>(actRef);
		}

		@Override public void handleMessage(Message msg)
		{
			if (activityRef != null && activityRef.get() != null)
			{
				// Both indicators are hidden for every code before the switch; an unknown code
				// does nothing else.
				activityRef.get().loadingView.setVisibility(View.GONE);
				activityRef.get().progressBar.setVisibility(View.GONE);
				switch (msg.what)
				{
					case -2:
						Toast.makeText(activityRef.get(), "请求异常", Toast.LENGTH_SHORT).show();
						break;
					case -1:
						Toast.makeText(activityRef.get(), "请求结果为空", Toast.LENGTH_SHORT).show();
						break;
					case 200:
						activityRef.get().handleResult(msg.obj.toString());
						break;
				}
				super.handleMessage(msg);
			}
		}
	}
}
