/*
 * Called by RefreshLayout: checkCanDoRefresh when a pull may start, with a null header; onRefresh
 * when a refresh begins.
 */
package com.peltelin.driver.msg.msgbox.view.widgets.refresh;

import android.view.View;

/**
 * Decides whether a pull may refresh, and does the refresh.
 */
public interface RefreshPtrHandler {

    boolean checkCanDoRefresh(RefreshLayout frame, View content, View header);

    void onRefresh(RefreshLayout frame);
}
