/*
 * Gives ListView-style adapters one shared row flow. getView asks ViewHolder.get for a holder over
 * the recycled or newly inflated row of mItemLayoutId, passes it with the item at that position to
 * the subclass's convert, and returns the holder's root view. The count and the items come
 * straight from mDatas.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldarex.gamecontest.adatper.viewholders.ViewHolder;

import java.util.List;

/**
 * A BaseAdapter over a list, every row inflated from one layout; subclasses fill a row in
 * convert() through the row's ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // mDatas must not be null here, since size() is called on it directly.
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);
}
