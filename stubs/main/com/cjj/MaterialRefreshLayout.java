// Stand-in for com.cjj.MaterialRefreshLayout: a FrameLayout holding its child; pulling the child
// down past a threshold (while it is scrolled to its top) shows a spinner and calls the listener's
// onRefresh; finishRefresh() ends it. The real library is not served here.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The library draws a material wave header and can load more on pull-up; this one only slides its
 * first child down by half the finger travel, capped at two thresholds, e.g. at density 2 the
 * threshold is 128px, so a 200px drag moves it 100px and snaps back on release.
 */
public class MaterialRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final int threshold;
    private MaterialRefreshListener listener;
    private ProgressBar spinner;
    private boolean refreshing;
    private float startY;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /** Pull-up load-more has no callback in the listener the app uses, so this changes nothing. */
    public void setLoadMore(boolean loadMore) {
    }

    public void finishRefresh() {
        refreshing = false;
        if (spinner != null) spinner.setVisibility(View.GONE);
        pull(0);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void pull(float distance) {
        View c = content();
        if (c != null) c.setTranslationY(distance);
    }

    private void startRefresh() {
        refreshing = true;
        pull(threshold);
        if (spinner == null) {
            spinner = new ProgressBar(getContext());
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        spinner.setVisibility(View.VISIBLE);
        if (listener != null) listener.onRefresh(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View c = content();
            return ev.getY() - startY > touchSlop && c != null && !c.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        float pulled = Math.max(0, (ev.getY() - startY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                pull(Math.min(pulled, threshold * 2));
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled >= threshold) startRefresh();
                else pull(0);
                return true;
            case MotionEvent.ACTION_CANCEL:
                pull(0);
                return true;
            default:
                return true;
        }
    }
}
