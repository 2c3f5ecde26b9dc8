// Stand-in for com.telmetor.uitoast.UIToast: a toast with a rounded, coloured text box that fades
// in and out, from the resources its R names; the real library is not served here.
package com.telmetor.uitoast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

public final class UIToast {
    private UIToast() {
    }

    public static void showStyleToast(Context context, String msg) {
        if (context == null) return;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // makeText keeps the message as the toast's text; the styled box replaces its view.
        Toast toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
        float density = app.getResources().getDisplayMetrics().density;
        TextView box = new TextView(app);
        box.setText(msg);
        box.setTextSize(15);
        box.setTextColor(app.getResources().getColor(R.color.colorToastTextColor));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(app.getResources().getColor(R.color.colorToastBackgroundColor));
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        int h = (int) (16 * density), v = (int) (10 * density);
        box.setPadding(h, v, h, v);
        toast.setView(box);
        if (!setWindowAnimations(toast)) {
            // The enter anim is looked up through the style: R.anim's numbers are not pinned.
            TypedArray a = app.obtainStyledAttributes(R.style.AnimationToast, new int[]{android.R.attr.windowEnterAnimation});
            int enter = a.getResourceId(0, 0);
            a.recycle();
            if (enter != 0) box.startAnimation(AnimationUtils.loadAnimation(app, enter));
        }
        toast.show();
    }

    /**
     * Toast has no public setter for its window animations (AnimationToast: fade enter and exit):
     * set them on its window params if reachable; false when not.
     */
    private static boolean setWindowAnimations(Toast toast) {
        try {
            Field tn = Toast.class.getDeclaredField("mTN");
            tn.setAccessible(true);
            Object tnObject = tn.get(toast);
            Field params = tnObject.getClass().getDeclaredField("mParams");
            params.setAccessible(true);
            ((WindowManager.LayoutParams) params.get(tnObject)).windowAnimations = R.style.AnimationToast;
            return true;
        } catch (Exception | LinkageError e) {
            return false;
        }
    }
}
