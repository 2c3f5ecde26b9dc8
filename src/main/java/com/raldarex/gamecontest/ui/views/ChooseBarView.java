/*
 * Shows one bar as a centred, tappable cell with a rounded icon and name. A tap hands the view
 * itself to OnSelectBarListener, whose receiver can read getBar or change the selected state.
 */
package com.raldarex.gamecontest.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.BarInfo;
import com.raldarex.gamecontest.utils.BitmapHelper;

public class ChooseBarView extends LinearLayout {
    private BarInfo bar;

    private ImageView iconView;
    private TextView nameView;

    private OnSelectBarListener mOnSelectBarListener;

    public ChooseBarView(Context context, BarInfo bar, OnSelectBarListener onSelectBarListener) {
        super(context);

        this.bar = bar;
        this.mOnSelectBarListener = onSelectBarListener;

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not checked, so a null listener passed to the constructor makes
                // a tap throw NullPointerException.
                mOnSelectBarListener.onSelect(ChooseBarView.this);
            }
        });
        this.setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.item_bar, this);

        iconView = (ImageView) findViewById(R.id.icon);
        // A null or empty icon URL skips loading and keeps the layout's own image; otherwise
        // BitmapHelper loads a rounded image and is also given team_no_img.
        if (!TextUtils.isEmpty(bar.iconUrl)) {
            BitmapHelper.loadRoundImage(getContext(), iconView, bar.iconUrl, R.drawable.team_no_img);
        }
        nameView = (TextView) findViewById(R.id.name);
        nameView.setText(bar.name);
    }

    public BarInfo getBar() {
        return bar;
    }

    public interface OnSelectBarListener {
        void onSelect(ChooseBarView view);
    }
}
