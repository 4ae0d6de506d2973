/*
 * A text view that draws its text turned a quarter turn: reading top-down by default, and
 * bottom-up when its vertical gravity is BOTTOM. Measuring and framing swap width and height, so
 * the normal text layout runs along the long side, and draw rotates the canvas to match.
 */
package com.leo.friendshipalarm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

public class VerticalTextView extends AppCompatTextView {
    final boolean topDown;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int gravity = getGravity();
        // Bottom gravity means the text reads bottom-up
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            // Keeps the horizontal bits and replaces BOTTOM with TOP, now that the direction is
            // recorded in topDown.
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            topDown = false;
        } else
            topDown = true;
    }

    // Width and height are swapped since the text is drawn rotated
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // For example, a frame 100 wide and 300 tall is handed to the superclass as 300 wide and
        // 100 tall.
        return super.setFrame(l, t, l + (b - t), t + (r - l));
    }

    @Override
    public void draw(Canvas canvas) {
        if (topDown) {
            // Shifts the origin right by the height, so that turning 90° clockwise brings the text
            // back inside the bounds.
            canvas.translate(getHeight(), 0f);
            canvas.rotate(90f);
        } else {
            // Shifts the origin down by the width and turns counter-clockwise, so the text runs
            // upward.
            canvas.translate(0, getWidth());
            canvas.rotate(-90f);
        }

        // REPLACE drops any clip the parent set, so the whole rotated area can be drawn.
        canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.REPLACE);
        super.draw(canvas);
    }
}
