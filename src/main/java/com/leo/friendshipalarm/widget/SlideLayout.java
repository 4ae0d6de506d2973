/*
 * A FrameLayout that turns a horizontal drag of its first child into a slide gesture. It takes
 * every touch away from its children. A drag starts only on a down event inside the handle's left
 * and right edges. Moves shift the handle by translation and report the offset, and onFinish fires
 * when the handle reaches the far end. A release before the end springs it back to the start. Set
 * the listener before any drag: move, up and cancel events call it without a null check.
 */
package com.leo.friendshipalarm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 滑动解锁: 按住第一个子控件(滑块)向右拖, 拖到尽头即完成; 中途松手滑块回到起点
 */
public class SlideLayout extends FrameLayout {
    private OnSlideListener listener;
    private float downX;
    /**
     * Set once the handle reaches max in the current gesture and cleared on the next down. It
     * keeps onFinish to one call per gesture and keeps the handle at the end after release.
     */
    private boolean finished;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnSlideListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event keeps touches from reaching any child, so only
        // onTouchEvent below handles them.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View handle = getChildAt(0);
        // Travel distance of the handle inside the padding. For a width of 300, no padding and a
        // 60-wide handle, max is 240.
        int max = getWidth() - getPaddingLeft() - getPaddingRight() - handle.getWidth();
        // Computed for every event from the last down x and clamped to 0..max. With max 240 and a
        // down at 30, a move to x 300 gives 270, clamped to 240. A move to x 10 gives 0. On the
        // down event itself the value uses the previous downX and is not used.
        int offset = (int) Math.max(0, Math.min(max, event.getX() - downX));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the handle returns false, so Android sends the rest of that
                // gesture elsewhere and no slide starts.
                if (event.getX() < handle.getLeft() || event.getX() > handle.getRight()) return false;
                downX = event.getX();
                finished = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once finished, further moves are consumed but neither move the handle nor reach
                // the listener.
                if (finished) return true;
                handle.setTranslationX(offset);
                listener.onOffset(offset);
                if (offset >= max) {
                    finished = true;
                    listener.onFinish();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel report the clamped offset of this last event. The handle returns
                // to 0 only when the slide did not finish.
                listener.onActionUp(offset);
                if (!finished) handle.setTranslationX(0);
                return true;
            default:
                return true;
        }
    }

    public interface OnSlideListener {
        /**
         * 滑块到达尽头
         */
        void onFinish();

        /**
         * 滑块移动到offset像素处
         */
        void onOffset(int offset);

        /**
         * 松手时滑块所在的位置
         */
        void onActionUp(int offset);
    }
}
