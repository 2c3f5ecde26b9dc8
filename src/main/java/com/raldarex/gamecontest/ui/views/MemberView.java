/*
 * Shows one group member as an avatar, name and game ID, and when editable lets the user fill
 * these in through a dialog. A click calls the OnEditingListener with this view and opens the
 * dialog. Tapping the dialog avatar starts a one-photo picker, and the chosen path is expected
 * back through onSelectedPhoto, which previews it and keeps it in mPath. Confirming runs setUser,
 * which checks the three inputs, creates the member if needed, writes name and account into it and
 * redraws the row through setAvatarPath. The hosting context must be a BaseActivity.
 */
package com.raldarex.gamecontest.ui.views;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.werb.pickphotoview.PickPhotoView;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.GroupMember;
import com.raldarex.gamecontest.models.User;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.utils.ToastHelper;
import com.raldarex.gamecontest.utils.BitmapHelper;

public class MemberView extends LinearLayout {

    private ImageView mIconView;
    private TextView mNameView;
    private TextView mIDView;

    /**
     * Called with this view when a click starts editing, and with null each time the dialog's OK
     * button is tapped.
     */
    private OnEditingListener mOnEditingListener;

    /**
     * setEditable installs or removes the click handler; setMember only stores the flag and
     * disables the view when it is false.
     */
    private boolean mEditable;
    private GroupMember mMember;
    private BaseActivity mBaseActivity;

    /**
     * The last picked photo path, which setUser requires to be non-empty; it is not cleared when
     * the dialog closes, so a later dialog on this view accepts it without a new pick.
     */
    private String mPath;

    public MemberView(Context context) {
        super(context);
        init();
    }

    public MemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OnEditingListener getOnEditingListener() {
        return mOnEditingListener;
    }

    public void setOnEditingListener(OnEditingListener onEditingListener) {
        mOnEditingListener = onEditingListener;
    }

    public GroupMember getMember() {
        return mMember;
    }

    public boolean isEditable() {
        return mEditable;
    }

    /**
     * Replaces the click handler on each call; passing false removes it.
     */
    public void setEditable(boolean editable) {
        mEditable = editable;
        if (mEditable) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnEditingListener != null) {
                        mOnEditingListener.onEditing(MemberView.this);
                    }
                    addMember();
                }
            });
        } else {
            setOnClickListener(null);
        }
    }

    /**
     * member and member.gamer must be non-null. Passing true neither re-enables the view nor
     * installs the click handler; setEditable does that.
     */
    public void setMember(GroupMember member, boolean editable) {
        mMember = member;
        mEditable = editable;
        if (!mEditable) {
            setEnabled(false);
        }
        // 加载图片
        BitmapHelper.loadRoundImage(getContext(), mIconView, member.gamer.headImgUrl, R.drawable.member_no_img);
        // The R.id.path tag records the source shown in the icon; setAvatarPath writes the same
        // tag for a local path.
        mIconView.setTag(R.id.path, member.gamer.headImgUrl);

        mNameView.setText(member.gamer.name);
        mNameView.setTextSize(10);
        mIDView.setTextSize(8);
        // Here the account gets an "ID:" prefix and a smaller text size; setAvatarPath writes the
        // account without the prefix.
        mIDView.setText("ID:" + member.gamer.gameAccount);
    }

    /**
     * 隐藏或显示内部视图
     *
     * @param hide true: 隐藏 false: 显示
     */
    public void hide(boolean hide) {
        if (hide) {
            mIconView.setVisibility(INVISIBLE);
            mNameView.setVisibility(INVISIBLE);
            mIDView.setVisibility(INVISIBLE);
        } else {
            mIconView.setVisibility(VISIBLE);
            mNameView.setVisibility(VISIBLE);
            mIDView.setVisibility(VISIBLE);
        }
    }

    private void init() {
        // Throws ClassCastException if the view is created with a context that is not a
        // BaseActivity.
        mBaseActivity = (BaseActivity) getContext();

        LayoutInflater.from(getContext()).inflate(R.layout.view_member, this);

        mIconView = (ImageView) findViewById(R.id.m_avatar);
        mNameView = (TextView) findViewById(R.id.m_name);
        mIDView = (TextView) findViewById(R.id.m_gameid);

        if (mEditable) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnEditingListener != null) {
                        mOnEditingListener.onEditing(MemberView.this);
                    }
                    addMember();
                }
            });
        }
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public void setIconView(ImageView iconView) {
        mIconView = iconView;
    }

    /**
     * Writes to the dialog's avatar view, so addMember must have built the dialog first; before
     * that mDialogIconView is null.
     */
    public void onSelectedPhoto(String path) {
        mPath = path;
        mDialogIconView.setTag(R.id.path, path);

        DrawableImageViewTarget target = new DrawableImageViewTarget(mDialogIconView) {
            @Override
            protected void setResource(@android.support.annotation.Nullable Drawable resource) {
                // Only bitmap results are rounded; other drawables and null pass through
                // unchanged.
                if (resource != null && (resource instanceof BitmapDrawable)) {
                    resource = BitmapHelper.toRoundDrawable((BitmapDrawable) resource);
                }
                super.setResource(resource);
            }
        };
        Glide.with(this).load(path).into(target);
    }

    /////////////////////////  以下为添加选手代码  ///////////////////////////////////////

    public void setAvatarPath(String path) {
        // Runs after setUser has stored the name and account; it refreshes the row from mMember
        // and loads the picked image, rounded, into the row icon.
        mNameView.setText(mMember.gamer.name);
        mIDView.setText(mMember.gamer.gameAccount);
        mIconView.setTag(R.id.path, path);
        DrawableImageViewTarget target = new DrawableImageViewTarget(mIconView) {
            @Override
            protected void setResource(@android.support.annotation.Nullable Drawable resource) {
                if (resource != null && (resource instanceof BitmapDrawable)) {
                    resource = BitmapHelper.toRoundDrawable((BitmapDrawable) resource);
                }
                super.setResource(resource);
            }
        };
        Glide.with(this).load(path).into(target);
    }

    private void selectPhoto() {
        // Without the camera permission nothing happens, and no permission request is made here.
        if (mBaseActivity.hasPermission(Manifest.permission.CAMERA)) {
            // Builds a picker that allows one photo, with a camera entry, four columns and white
            // bars; the picked result is not read in this class.
            PickPhotoView.Builder builder = new PickPhotoView.Builder(mBaseActivity).setPickPhotoSize(1) //最大选择图片数量
                    .setShowCamera(true)  //是否显示拍照
                    .setSpanCount(4)  //显示列数
                    .setLightStatusBar(true) //状态栏模式
                    .setStatusBarColor("#ffffff")  //状态栏颜色
                    .setToolbarColor("#ffffff")    //顶部导航栏颜色
                    .setToolbarIconColor("#000000")//顶部导航栏图标颜色
                    .setSelectIconColor("#00C07F");  //图片选中图标颜色

            builder.start();
        }
    }

    /**
     * 添加或编辑选手
     */
    private void addMember() {
        // Any earlier dialog is dismissed before a new one is built, and an exception from that
        // dismissal is ignored.
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Dialog);
        // The dialog starts with empty fields rather than the member's current values, and the
        // dialog view references are replaced on each call.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_member, null);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        mDialogIconView = (ImageView) view.findViewById(R.id.member_avatar);
        mDialogIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });
        mDialogAccountView = (TextView) view.findViewById(R.id.member_id);
        mDialogNameView = (TextView) view.findViewById(R.id.member_name);
        view.findViewById(R.id.btn_add_member_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setUser();
                if (mOnEditingListener != null) {
                    // Fires on every OK tap, including when validation failed and the dialog stays
                    // open.
                    mOnEditingListener.onEditing(null);
                }
            }
        });
        builder.setView(view);
        mDialog = builder.create();
        mDialog.show();
    }

    private ImageView mDialogIconView;
    private TextView mDialogAccountView;
    private TextView mDialogNameView;

    private Dialog mDialog;

    private void setUser() {
        // Missing member or gamer objects are created first, so mMember is non-null after this
        // call even if validation then fails.
        if (mMember == null) {
            mMember = new GroupMember();
        }
        if (mMember.gamer == null) {
            mMember.gamer = new User();
        }
        // The typed values are written into the member only once they pass validation.
        String name = mDialogNameView.getText().toString();
        String gameAccount = mDialogAccountView.getText().toString();
        // Checks run in the order name, account, avatar; the first empty one shows a toast and
        // leaves the dialog open.
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showToast(getContext(), "成员名称不能为空");
        } else if (TextUtils.isEmpty(gameAccount)) {
            ToastHelper.showToast(getContext(), "游戏账号不能为空");
        } else if (TextUtils.isEmpty(mPath)) {
            ToastHelper.showToast(getContext(), "请设置头像");
        } else {
            mMember.gamer.name = name;
            mMember.gamer.gameAccount = gameAccount;
            setAvatarPath(mPath);
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 编辑监听器
    ///////////////////////////////////////////////////////////////////////////
    public interface OnEditingListener {
        /**
         * 开始编辑
         *
         * @param memberView 当前正在编辑的MemberView，可能为null
         */
        void onEditing(MemberView memberView);
    }
}
