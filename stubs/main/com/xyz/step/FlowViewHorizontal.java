// Stand-in for com.xyz.step.FlowViewHorizontal: a horizontal step bar; each step shows a mark, its
// title and its time, and the steps up to the current progress are highlighted. The real library is not served here.
package com.xyz.step;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FlowViewHorizontal extends LinearLayout {
    private static final int DONE = 0xFF1E88E5;
    private static final int TODO = Color.GRAY;

    public FlowViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows total steps; steps 1..progress are done. titles[i] and times[i] label step i (either
     * may be shorter than total or hold nulls).
     */
    public void setProgress(int progress, int total, String[] titles, String[] times) {
        removeAllViews();
        for (int i = 0; i < total; i++) {
            boolean done = i < progress;
            TextView step = new TextView(getContext());
            step.setGravity(Gravity.CENTER_HORIZONTAL);
            step.setTextSize(12);
            step.setTextColor(done ? DONE : TODO);
            String title = titles != null && i < titles.length && titles[i] != null ? titles[i] : "";
            String time = times != null && i < times.length && times[i] != null ? times[i] : "";
            step.setText((done ? "●" : "○") + "\n" + title + (time.isEmpty() ? "" : "\n" + time));
            addView(step, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
