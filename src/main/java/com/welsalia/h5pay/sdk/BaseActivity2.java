package com.welsalia.h5pay.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the SDK's screens: sets the layout from getLayoutId(), then runs initViews(),
 * initListeners() and initData() in that order.
 */
public abstract class BaseActivity2 extends Activity
{
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout is set before initViews, so views can be found there; initData runs last,
		// when listeners exist.
		setContentView(getLayoutId());
		initViews();
		initListeners();
		initData();
	}

	public abstract int getLayoutId();

	public abstract void initViews();

	public abstract void initListeners();

	public abstract void initData();
}
