package com.welsalia.h5pay.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "loading" block shown over the pay screen while the order request runs: a spinner above a
 * short text. The screen hides it when the answer comes.
 */
public class LoadingView extends LinearLayout
{
	public LoadingView(Context context)
	{
		super(context);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		// Vertical and centred: the spinner sits above the text in the middle.
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// The children are built in code, so the view needs no layout file; the text is set in
		// code, not from resources.
		addView(new ProgressBar(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		TextView text = new TextView(getContext());
		text.setText("加载中...");
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
