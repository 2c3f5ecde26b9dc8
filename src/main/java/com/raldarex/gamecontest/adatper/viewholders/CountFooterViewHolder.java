/*
 * Holds a footer row and sets its one TextView, found once in the constructor, to a given text.
 */
package com.raldarex.gamecontest.adatper.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raldarex.gamecontest.R;

/**
 * Holder for a section footer: one line of text.
 */
public class CountFooterViewHolder extends RecyclerView.ViewHolder {

    private TextView textView;

    public CountFooterViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.tv_footer);
    }

    /**
     * Replaces the whole text on each call, so a recycled footer shows only the latest value.
     */
    public void render(String text) {
        textView.setText(text);
    }
}
