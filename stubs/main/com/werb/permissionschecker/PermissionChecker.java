// Stand-in for PermissionChecker (com.werb.permissionschecker): checks and requests runtime
// permissions through the platform calls (request code 0) and can show a dialog leading to the
// app's settings. The real library is not served here.
package com.werb.permissionschecker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    private final Activity activity;
    private String title = "";
    private String message = "";
    private String[] lacking = new String[0];

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** True when any of these is not granted; those are the ones requestPermissions() asks for. */
    public boolean isLackPermissions(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        lacking = missing.toArray(new String[0]);
        return !missing.isEmpty();
    }

    public void requestPermissions() {
        activity.requestPermissions(lacking, 0);
    }

    public boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .show();
    }
}
