package com.raldarex.gamecontest.utils;

import android.view.View;

/**
 * Click listener base for the game tiles. Its callers override onClick(View) itself, so a tap is
 * handed to them as it comes; nothing here can filter repeated taps.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    /**
     * Redeclared abstract, so every subclass must supply onClick.
     */
    @Override
    public abstract void onClick(View v);
}
