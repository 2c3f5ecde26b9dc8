/*
 * Wraps a Dialog around a layout inflated once at construction, picking one of two dialog styles
 * by the isModel flag. Callers show it, optionally with touch-outside closing, size its window,
 * and reach into the inflated layout by id to set text or click handlers. The isShowing flag is
 * set on show and cleared both by close and by the dialog's dismiss callback.
 */
package com.raldarex.gamecontest.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldarex.gamecontest.R;

/**
 * Description : 自定义弹出层
 */
public class PopupBox {

    /**
     * 引用的上下文，起始对象
     */
    private Context mContext;
    /**
     * Inflates the layout that becomes the dialog's content.
     */
    private LayoutInflater inflater;
    private Dialog mDialog;

    /**
     * 视图对象
     */
    private View view;

    /**
     * 布局展示状态
     */
    private boolean isShowing = false;

    private OnDismissListener dismissListener;

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * isModel true selects the Popupbox_Model style and false the Popupbox style; the two-argument
     * constructor passes false.
     */
    public PopupBox(Context context, int layout, boolean isModel) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(layout, null);
        if (isModel) {
            if (mDialog == null) {
                mDialog = new Dialog(mContext, R.style.Popupbox_Model);
            }
        } else {
            if (mDialog == null) {
                mDialog = new Dialog(mContext, R.style.Popupbox);
            }
        }
        mDialog.setContentView(view);
        // Clears isShowing and forwards dismissal whatever the cause, whether back press, touch
        // outside or close(), to the listener registered at that time.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public PopupBox(Context context, int layout) {
        this(context, layout, false);
    }

    /**
     * 设置布局范围
     *
     * @param width
     * @param height
     */
    public void setSize(int width, int height) {
        // The values go into the window's layout params, so they take pixel sizes or the
        // MATCH_PARENT and WRAP_CONTENT constants.
        Window win = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        win.setAttributes(layoutParams);
    }

    // ----------------------------------------------

    /**
     * 显示框体
     */
    public void show() {
        this.show(true);
    }

    /**
     * closeOutside decides whether a touch outside the dialog cancels it; a failure while showing
     * is logged and not rethrown.
     */
    public void show(boolean closeOutside) {
        if (mDialog != null) {
            // isShowing is set before show() and stays true even if show() throws.
            isShowing = true;
            mDialog.setCanceledOnTouchOutside(closeOutside);

            try {
                mDialog.show();
            } catch (Exception e) {
                Log.e("debug", "状态框显示异常" + e.toString());
            }
        }
    }

    /**
     * 隐藏状态框
     */
    public void close() {
        if (mDialog != null) {
            mDialog.dismiss();
            // The dismiss callback also clears the flag, but clearing it here makes isShowing
            // false as soon as close returns.
            isShowing = false;
        }
    }

    /**
     * Reports the flag kept by this class, not the dialog's own state.
     */
    public boolean isShowing() {
        return isShowing;
    }

    public View getView() {
        return view;
    }

    /**
     * 获取View中的布局
     *
     * @param resId
     * @return
     */
    public View getSubView(int resId) {
        return view.findViewById(resId);
    }

    public Dialog getmDialog() {
        return mDialog;
    }

    /**
     * 设置文字
     *
     * @param id      资源ID
     * @param content 内容
     */
    public void setText(int id, String content) {
        // A missing id is skipped, but an id naming a view that is not a TextView throws
        // ClassCastException.
        TextView view = (TextView) getSubView(id);
        if (view != null) {
            view.setText(content);
        }
    }

    public void setOnClickListener(int id, View.OnClickListener onClickListener) {
        View view = getSubView(id);
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
