/*
 * Stand-in for com.scwang.smartrefresh (not served): the layout handed to refresh listeners.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
