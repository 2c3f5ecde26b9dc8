/*
 * Shows a message to the user as a short Android toast through one static call.
 */
package com.raldarex.gamecontest.ui.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public class ToastHelper {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
