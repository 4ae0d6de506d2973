/*
 * Stand-in for com.aigestudio.wheelpicker (not served): a small working wheel. It draws the
 * selected item between its neighbours; dragging up or down by one row height moves the selection
 * by one, and letting go reports the new position.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List data = new ArrayList();
    private int position;
    private int downPosition;
    private float downY;
    private OnWheelChangeListener listener;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
        position = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return position;
    }

    /**
     * Selects a position without reporting it, as code (not the user) chose it.
     */
    public void setSelectedItemPosition(int position) {
        this.position = data.isEmpty() ? position : Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize((int) (paint.getTextSize() * 3), widthMeasureSpec),
                resolveSize((int) (rowHeight() * 3), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        for (int i = -1; i <= 1; i++) {
            int index = position + i;
            if (index < 0 || index >= data.size()) continue;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, centerY + i * rowHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = position;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int moved = Math.round((downY - event.getY()) / rowHeight());
                int next = Math.max(0, Math.min(downPosition + moved, data.size() - 1));
                if (next != position) {
                    position = next;
                    // Passes the new item position, where the library's onWheelScrolled gets a
                    // scroll offset in pixels. This stub also never calls
                    // onWheelScrollStateChanged, unlike the library, which reports dragging,
                    // scrolling and idle states.
                    if (listener != null) listener.onWheelScrolled(position);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onWheelSelected(position);
                return true;
            default:
                return true;
        }
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }
}
