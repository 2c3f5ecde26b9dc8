package com.raldarex.gamecontest.ui.views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog: a progress dialog in the app's dialog style.
 */
public class CustomDialog extends ProgressDialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        // Back and outside taps can't close it; the caller must dismiss it.
        setCancelable(false);
    }
}
