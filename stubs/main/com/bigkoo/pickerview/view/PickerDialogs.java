// Stand-in helper for the pickerview dialogs: the shared header row (cancel, title, confirm) and the dialog window; the real library is not served here.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * The library builds this header from its own layout and takes the button labels and text sizes
 * from the options; here the labels are fixed and every header text is 17sp.
 */
final class PickerDialogs {
    private PickerDialogs() {
    }

    static int dp(Context c, int dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Cancel on the left (android:id/button2), the title, confirm on the right (android:id/button1), then a divider. */
    static View header(PickerOptions o, View.OnClickListener onCancel, View.OnClickListener onSubmit) {
        Context c = o.context;
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(o.titleBgColor);
        TextView cancel = text(c, "取消", o.cancelColor);
        cancel.setId(android.R.id.button2);
        cancel.setOnClickListener(onCancel);
        TextView title = text(c, o.titleText, o.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(c, "确定", o.submitColor);
        submit.setId(android.R.id.button1);
        submit.setOnClickListener(onSubmit);
        row.addView(cancel);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(submit);
        box.addView(row);
        View divider = new View(c);
        divider.setBackgroundColor(o.dividerColor);
        box.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return box;
    }

    static TextView text(Context c, String s, int color) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(17);
        int p = dp(c, 12);
        t.setPadding(p, p, p, p);
        return t;
    }

    static Dialog dialog(PickerOptions o, View content) {
        Dialog d = new Dialog(o.context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content);
        Window w = d.getWindow();
        if (w != null) {
            // isDialog(true) centres it; otherwise it sits at the bottom like a sheet.
            w.setGravity(o.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
            if (Color.alpha(o.backgroundId) == 0) {
                w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        return d;
    }

    static void show(Dialog d) {
        d.show();
        Window w = d.getWindow();
        if (w != null) {
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
