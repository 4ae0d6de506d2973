/*
 * Stand-in for com.scwang.smartrefresh (not served): a small working pull-to-refresh layout.
 * Pulling its content down from the top by more than 64dp and letting go starts a refresh, as does
 * autoRefresh(); a refresh lasts until finishRefresh().
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    /**
     * Loading more is never started by this replacement; the switch is kept.
     */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    /**
     * Starts a refresh unless one is running.
     */
    public boolean autoRefresh() {
        if (refreshing) return false;
        refreshing = true;
        // The listener runs at once, inside this call, whereas SmartRefreshLayout calls it only
        // after its header has slid open.
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        // The content jumps straight back to rest, whereas SmartRefreshLayout animates its header
        // closed.
        getContent().setTranslationY(0);
        return this;
    }

    public RefreshLayout finishLoadMore() {
        return this;
    }

    private View getContent() {
        return getChildAt(0);
    }

    private float threshold() {
        return 64 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() > downY && !getContent().canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pulled = Math.max(0, event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                getContent().setTranslationY(pulled / 2);
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled > threshold() && autoRefresh()) {
                    getContent().setTranslationY(threshold() / 2);
                } else if (!refreshing) {
                    getContent().setTranslationY(0);
                }
                return true;
            default:
                getContent().setTranslationY(0);
                return true;
        }
    }
}
