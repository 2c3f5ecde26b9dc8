/*
 * Shows one game as a centred, tappable cell with a rounded icon and name. A tap passes the view
 * itself to OnSelectGameListener, and getGame exposes the game the cell was built for.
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
import com.raldarex.gamecontest.models.Game;
import com.raldarex.gamecontest.utils.BitmapHelper;

public class ChooseGameView extends LinearLayout {
    private Game game;

    private ImageView iconView;
    private TextView nameView;

    private OnSelectGameListener mOnSelectGameListener;

    public ChooseGameView(Context context, Game game, OnSelectGameListener onSelectGameListener) {
        super(context);

        this.game = game;
        this.mOnSelectGameListener = onSelectGameListener;

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener passed to the constructor makes this tap throw
                // NullPointerException.
                mOnSelectGameListener.onSelect(ChooseGameView.this);
            }
        });
        this.setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.item_game, this);

        iconView = (ImageView) findViewById(R.id.icon);
        // A null or empty icon URL skips loading, leaving the image from item_game; otherwise
        // BitmapHelper loads a rounded image and is also given team_no_img.
        if (!TextUtils.isEmpty(game.iconUrl)) {
            BitmapHelper.loadRoundImage(getContext(), iconView, game.iconUrl, R.drawable.team_no_img);
        }
        nameView = (TextView) findViewById(R.id.name);
        nameView.setText(game.name);
    }

    public Game getGame() {
        return game;
    }

    public interface OnSelectGameListener {
        void onSelect(ChooseGameView view);
    }
}
