/*
 * Builds a title bar from XML attributes: a left and a right text button and a centered
 * single-line title, each styled with its own text, size, color and background. Button clicks are
 * forwarded to the ToolbarClickListener given to setOnToolbarClickListener, and are ignored while
 * none is set. Getters expose the child views for further styling.
 */
package com.raldarex.gamecontest.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarex.gamecontest.R;

/**
 * 自定义标题
 */
public class Toolbar extends RelativeLayout {

	/**
	 * Child views created in the constructor; the text and background setters act on whatever view
	 * these fields hold.
	 */
	private TextView leftButton;
	private TextView rightButton;
	private TextView tvTitle;
	private ToolbarClickListener listener;
	/**
	 * Attribute values are read once in the constructor; changing them later has no effect on the
	 * views.
	 */
	private String leftText;
	private String rightText;
	private String title;
	private Drawable leftBackground;
	private Drawable rightBackground;
	private int leftTextColor;
	private int rightTextColor;
	private int titleTextColor;
	private float leftTextSize;
	private float rightTextSize;
	private float titleTextSize;
	private LayoutParams leftParams;
	private LayoutParams rightParams;
	private LayoutParams titleParams;
	private View divider;

	public void setOnToolbarClickListener(ToolbarClickListener listener) {
		this.listener = listener;
	}

	public interface ToolbarClickListener {
		void leftClick();
		void rightClick();
	}

	/**
	 * setBackground(Drawable) needs API 16, hence the target annotation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attribute array must be recycled after the last read, which happens before any view
		// is built.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Toolbar);
		leftText = ta.getString(R.styleable.Toolbar_leftText);
		// The sizes are read in pixels and kept in sp, the unit that setTextSize takes.
		float sp = context.getResources().getDisplayMetrics().scaledDensity;
		// E.g. with scaledDensity 2, a missing attribute gives 32 px / 2 = 16 sp, and a 48 px
		// attribute gives 24 sp.
		leftTextSize = ta.getDimension(R.styleable.Toolbar_leftTextSize, 16 * sp) / sp;
		leftTextColor = ta.getColor(R.styleable.Toolbar_leftTextColor, 0x000000);
		leftBackground = ta.getDrawable(R.styleable.Toolbar_leftBackground);
		rightText = ta.getString(R.styleable.Toolbar_rightText);
		rightTextSize = ta.getDimension(R.styleable.Toolbar_rightTextSize, 16 * sp) / sp;
		rightTextColor = ta.getColor(R.styleable.Toolbar_rightTextColor, 0x000000);
		rightBackground = ta.getDrawable(R.styleable.Toolbar_rightBackground);
		title = ta.getString(R.styleable.Toolbar_title);
		titleTextColor = ta.getColor(R.styleable.Toolbar_titleTextColor, 0x000000);
		titleTextSize = ta.getDimension(R.styleable.Toolbar_titleTextSize, 20 * sp) / sp;
		ta.recycle();
		leftButton = new TextView(context);
		rightButton = new TextView(context);
		tvTitle = new TextView(context);
		if (null != leftButton) {
			leftButton.setTextColor(leftTextColor);
			leftButton.setText(leftText);
			leftButton.setTextSize(leftTextSize);
			leftButton.setBackground(leftBackground);
			leftButton.setMinimumWidth(10);
			leftButton.setMinimumHeight(10);
			leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels, so the 25 px inset looks smaller on denser screens.
			leftParams.setMargins(25,0,0,0);
			leftParams.addRule(ALIGN_PARENT_LEFT,TRUE);
			leftParams.addRule(CENTER_VERTICAL);
			addView(leftButton, leftParams);
			// Clicks are forwarded only while a listener is set, so the listener may be attached
			// after construction.
			leftButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.leftClick();
					}
				}
			});
		}
		if (null != rightButton) {
			rightButton.setText(rightText);
			rightButton.setTextSize(rightTextSize);
			rightButton.setTextColor(rightTextColor);
			rightButton.setBackground(rightBackground);
			rightButton.setMinWidth(10);
			rightButton.setMinHeight(10);
			rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			rightParams.setMargins(0,0,25,0);
			rightParams.addRule(ALIGN_PARENT_RIGHT);
			rightParams.addRule(CENTER_VERTICAL);
			addView(rightButton, rightParams);
			rightButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.rightClick();
					}
				}
			});
		}
		if (null != tvTitle) {
			tvTitle.setText(title);
			tvTitle.setTextColor(titleTextColor);
			tvTitle.setTextSize(titleTextSize);
			// Single line with end ellipsis, so a long title is shortened instead of wrapping.
			tvTitle.setGravity(Gravity.CENTER);
			tvTitle.setLines(1);
			tvTitle.setEllipsize(TextUtils.TruncateAt.END);
			titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// The title centers on the whole bar, not on the space between the buttons.
			titleParams.addRule(CENTER_IN_PARENT,TRUE);
			addView(tvTitle, titleParams);
		}
		// Divider spans the full width at the bottom edge.
		divider = new View(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,0);
		params.addRule(ALIGN_PARENT_BOTTOM);
		divider.setBackgroundColor(Color.parseColor("#e4e4e4"));
		addView(divider,params);
	}


	/**
	 * GONE removes the button from layout; the title stays centered because it is anchored to the
	 * parent only.
	 */
	public void setLeftIsVisable(boolean flag){
		if(null != leftButton){
			if(flag){
				leftButton.setVisibility(View.VISIBLE);
			}else{
				leftButton.setVisibility(View.GONE);
			}
		}
	}

	public void setRightIsVisable(boolean flag){
		if(null != rightButton){
			if(flag){
				rightButton.setVisibility(View.VISIBLE);
			}else{
				rightButton.setVisibility(View.GONE);
			}
		}
	}

	public void setTitle(String title){
		tvTitle.setText(title);
	}

	public TextView getLeftButton() {
		return leftButton;
	}

	/**
	 * Replaces only the field; the view added in the constructor stays in the layout, while later
	 * text and background calls target the new view.
	 */
	public void setLeftButton(TextView leftButton) {
		this.leftButton = leftButton;
	}

	public void setLeftButtonBackgroudResource(int resId) {
		leftButton.setBackgroundResource(resId);
	}

	public void setLeftButtonText(String text){
		leftButton.setText(text);
	}

	public TextView getRightButton() {
		return rightButton;
	}

	public void setRightButton(TextView rightButton) {
		this.rightButton = rightButton;
	}

	public void setRightButtonText(String text){
		rightButton.setText(text);
	}

	public void setRightButtonBackgroudResource(int resId) {
		rightButton.setBackgroundResource(resId);
	}

	public TextView getTitle() {
		return tvTitle;
	}

	/**
	 * Same as setLeftButton: swaps the reference used by setTitle(String) without touching the
	 * displayed view.
	 */
	public void setTitle(TextView tvTitle) {
		this.tvTitle = tvTitle;
	}

}
