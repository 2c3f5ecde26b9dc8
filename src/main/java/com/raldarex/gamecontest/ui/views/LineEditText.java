/*
 * Draws an EditText with a horizontal rule below each text line, using a colour and stroke width
 * read from resources. The text is kept at the top so its lines sit on the rules.
 */
package com.raldarex.gamecontest.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import com.raldarex.gamecontest.R;

/**
 * 有横线的EditText
 */
public class LineEditText extends EditText {

    /**
     * Paint for the horizontal rule under every text line; the rules fill the whole view height
     * even when the text is short.
     */
    private Paint linePaint = new Paint();
    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(context.getResources().getColor(R.color.line_color));
        int width = context.getResources().getDimensionPixelSize(R.dimen.edittext_line_width);
        linePaint.setStrokeWidth(width);
        linePaint.setStyle(Paint.Style.STROKE);
        this.setGravity(Gravity.TOP);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        int count = getLineCount();
        int height = getHeight();
        int line_height = getLineHeight();
        // The count is the larger of the text's line count and height/lineHeight+1: for a height
        // of 300 and a line height of 40 that is 8 rules, unless the text has more lines.
        count = height/line_height+1 > count ? height/line_height+1 : count;
        int startY = getCompoundPaddingTop();
        for(int i=0; i<count; i++){
            startY += line_height;
            // Rules are drawn before super.onDraw, so the text paints over them.
            canvas.drawLine(0, startY, getRight(), startY, linePaint);
            canvas.save();
        }
        super.onDraw(canvas);
        canvas.restore();
    }
}
