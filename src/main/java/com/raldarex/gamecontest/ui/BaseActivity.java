/*
 * initViews runs straight after super.onCreate, so subclasses can set their layout and find their
 * views there. The loading dialog and the permission checker are per-activity fields that each
 * showLoading or hasPermission call replaces, and the permission result callback reuses the last
 * checker.
 */
package com.raldarex.gamecontest.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.telmetor.uitoast.UIToast;
import com.werb.permissionschecker.PermissionChecker;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.ui.views.CustomDialog;

/**
 * Base of the app's screens: onCreate calls initViews(), and activities get what BaseFragment
 * gives fragments: one loading dialog, toasts and a one-permission check.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Only the most recent dialog is kept; showLoading dismisses the previous one first so that no
     * earlier dialog stays on screen without a reference.
     */
    CustomDialog mCustomDialog;
    PermissionChecker permissionChecker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    protected abstract void initViews();

    protected void showToast(String msg) {
        UIToast.showStyleToast(this, msg);
    }

    public void showLoading() {
        showLoading("加载中");
    }

    protected void updateLoading(String msg) {
        if (mCustomDialog != null) {
            mCustomDialog.setTitle(msg);
        }
    }

    public void showLoading(String msg) {
        dismissLoading();
        mCustomDialog = new CustomDialog(this, R.style.CustomDialog);
        mCustomDialog.setTitle(msg);
        mCustomDialog.show();
    }

    public void dismissLoading() {
        if (mCustomDialog != null) {
            // Any Throwable from dismiss is swallowed, so network callbacks can call
            // dismissLoading without crashing.
            try {
                mCustomDialog.dismiss();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Returns true when the permission is already granted; otherwise it starts a system request
     * and returns false, so the caller's action does not run and the user has to trigger it again.
     */
    public boolean hasPermission(String permission) {
        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage(getString(R.string.check_info_message));
        if (permissionChecker.isLackPermissions(new String[]{permission})) {
            permissionChecker.requestPermissions();
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled here: when any permission in it was denied, the checker
        // shows its dialog with the check_info title and message.
        if (requestCode == 0 && permissionChecker != null && !permissionChecker.hasAllPermissionsGranted(grantResults)) {
            permissionChecker.showDialog();
        }
    }
}
