// Stand-in for jwenfeng's PullToRefreshLayout: a FrameLayout holding its child. The app (HeroActivity)
// only looks it up and sets no refresh listener, so no pull handling is needed. The real library is not served here.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
