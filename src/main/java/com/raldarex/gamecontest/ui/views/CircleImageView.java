/*
 * Extends the circle-clipped image with a ring drawn after the picture, using a stroke paint whose
 * colour and width are read from resources when the view is built.
 */
package com.raldarex.gamecontest.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.raldarex.gamecontest.R;

/**
 * A round ImageView with a thin ring around it, in the avatar border colour and width.
 */
public class CircleImageView extends AvatarView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(getResources().getColor(R.color.avatar_border));
        mBorderPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.avatar_border));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mBorderPaint.getStrokeWidth();
        // A stroke straddles its path, so subtracting the width keeps the whole ring inside the
        // view; a 100 px view with a 4 px stroke gets radius 48.
        float radius = (Math.min(getWidth(), getHeight()) - stroke) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mBorderPaint);
    }
}
