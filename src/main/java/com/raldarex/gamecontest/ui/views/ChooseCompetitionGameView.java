/*
 * Shows one competition game as a centred, tappable cell. The name is set directly, and the icon
 * is loaded through Glide into a target that rounds bitmap results. A tap passes this view to
 * OnSelectGameListener, and the receiver can read the game through getGame.
 */
package com.raldarex.gamecontest.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.Game;
import com.raldarex.gamecontest.utils.BitmapHelper;

public class ChooseCompetitionGameView extends LinearLayout {
    private Game mGame;

    private ImageView iconView;
    private TextView nameView;

    private OnSelectGameListener mOnSelectGameListener;

    public ChooseCompetitionGameView(Context context, Game game, OnSelectGameListener onSelectGameListener) {
        super(context);

        mGame = game;
        mOnSelectGameListener = onSelectGameListener;

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, this tap throws NullPointerException.
                mOnSelectGameListener.onSelect(ChooseCompetitionGameView.this);
            }
        });
        this.setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.item_competition_game, this);

        iconView = (ImageView) findViewById(R.id.icon);
        nameView = (TextView) findViewById(R.id.name);

        // The override rounds only BitmapDrawable results through BitmapHelper; any other
        // drawable, or null, reaches the ImageView unchanged.
        Target<Drawable> target = new DrawableImageViewTarget(iconView) {
            @Override
            protected void setResource(@Nullable Drawable resource) {
                super.setResource(
                        resource != null && resource instanceof BitmapDrawable ?
                                BitmapHelper.toRoundDrawable((BitmapDrawable) resource) : resource);
            }
        };
        // Unlike the other cells, the URL is not checked for emptiness here, so a null or empty
        // iconUrl goes straight to Glide, whose own handling then decides what the icon shows.
        Glide.with(this)
                .load(mGame.iconUrl)
                .into(target);

        nameView.setText(mGame.name);
    }

    public Game getGame() {
        return mGame;
    }

    public interface OnSelectGameListener {
        void onSelect(ChooseCompetitionGameView view);
    }
}
