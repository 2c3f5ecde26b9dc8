/*
 * Shared fragment helpers: toasts through UIToast, one loading dialog held in mCustomDialog, and a
 * permission check through PermissionChecker. showLoading replaces any open dialog, and
 * updateLoading and dismissLoading act on it only once it exists. onRequestPermissionsResult uses
 * the checker that hasPermission created.
 */
package com.raldarex.gamecontest.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.telmetor.uitoast.UIToast;
import com.werb.permissionschecker.PermissionChecker;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.ui.views.CustomDialog;

public class BaseFragment extends Fragment {
    CustomDialog mCustomDialog;
    PermissionChecker permissionChecker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void showToast(String msg){
        UIToast.showStyleToast(getActivity(),msg);
    }

    protected void showLoading(){
        showLoading("加载中");
    }

    protected void updateLoading(String msg){
        if(mCustomDialog!=null){
            mCustomDialog.setTitle(msg);
        }
    }

    /**
     * The old dialog is closed first so that it does not stay on screen, and the catch keeps a
     * failing dismiss from blocking the new dialog.
     */
    protected void showLoading(String msg){
        if(mCustomDialog!=null){
            try{
                mCustomDialog.dismiss();
            }catch (Throwable t){
            }
        }
        mCustomDialog = new CustomDialog(getContext(), R.style.CustomDialog);
        mCustomDialog.setTitle(msg);
        mCustomDialog.show();
    }

    /**
     * mCustomDialog stays set after this, so a later updateLoading still sets the title of the
     * closed dialog.
     */
    protected void dismissLoading(){
        if(mCustomDialog!=null){
            try{
                mCustomDialog.dismiss();
            }catch (Throwable t){
            }
        }
    }

    // 检测权限

    public boolean hasPermission(String permission){
        // Returns true only when the permission is already held; otherwise it starts a request and
        // returns false at once, and the answer comes later in onRequestPermissionsResult.
        boolean granted = false;
        String[] PERMISSIONS = {
                permission
        };
        permissionChecker = new PermissionChecker(getActivity());
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage(getString(R.string.check_info_message));

        if (permissionChecker.isLackPermissions(PERMISSIONS)) {
            permissionChecker.requestPermissions();
        } else {
            granted = true;
        }
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 0 is handled; if any entry in grantResults is not granted, the checker
        // shows its dialog.
        switch (requestCode) {
            case 0:
                if (!permissionChecker.hasAllPermissionsGranted(grantResults)) {
                    permissionChecker.showDialog();
                }
                break;
            default:
        }
    }


}
