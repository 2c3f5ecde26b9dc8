package com.raldarex.gamecontest.adatper.viewholders;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Row holder for CommonAdapter: keeps the row view (as its tag), the views found in it by id, and
 * the position it was last bound to.
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mViews = new SparseArray<View>();
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get() reads this tag back to reuse the holder, so nothing else may overwrite the row's
        // tag.
        mConvertView.setTag(this);
    }

    /**
     * The holder of convertView, or a new row inflated from layoutId when there is none.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A convertView must have been made by this class; any other tag fails the cast.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Only the position changes; the cached views still belong to the same row.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A missing id stores null, which reads back as absent, so it is searched again on
            // each call.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }
}
