/*
 * Runs ChallengeCoverActivity.pay() only once READ_PHONE_STATE is held. If the permission is
 * missing, it requests it and waits for the activity to forward the result. Then
 * onRequestPermissionsResult maps the outcome to pay(), the never-ask handler or the denied
 * handler.
 */
package com.raldarex.gamecontest.ui.competition;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ChallengeCoverActivityPermissionsDispatcher {
    /**
     * The code passed to requestPermissions; onRequestPermissionsResult handles only results that
     * carry it.
     */
    private static final int REQUEST_PAY = 0;

    private static final String[] PERMISSION_PAY = new String[] {"android.permission.READ_PHONE_STATE"};

    private ChallengeCoverActivityPermissionsDispatcher() {
    }

    static void payWithPermissionCheck(ChallengeCoverActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PAY)) {
            target.pay();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PAY, REQUEST_PAY);
        }
    }

    static void onRequestPermissionsResult(ChallengeCoverActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PAY:
                // Passes only when every entry in the grant results is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.pay();
                } else {
                    // No rationale after a refusal means the system will no longer show the
                    // dialog, so the never-ask handler runs.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PAY)) {
                        target.showNeverAskForPhoneState();
                    } else {
                        target.showDeniedForPhoneState();
                    }
                }
                break;
            default:
                break;
        }
    }
}
