/*
 * Wraps SmartRefreshLayout for pull-to-refresh only. Paging to the end belongs to the list
 * adapter, so the layout's own load-more stays off, and a RefreshPtrHandler decides when a pull
 * may start and does the refresh.
 */
package com.peltelin.driver.msg.msgbox.view.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

/**
 * Pull-to-refresh frame of the message list (SmartRefreshLayout), driven by a RefreshPtrHandler.
 */
public class RefreshLayout extends SmartRefreshLayout {

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The footer load-more is off from construction on.
        setEnableLoadMore(false);
    }

    /**
     * Each call replaces the previous listener and decider, so one handler drives the layout at a
     * time.
     */
    public void setPtrHandler(final RefreshPtrHandler handler) {
        setOnRefreshListener(layout -> handler.onRefresh(RefreshLayout.this));
        setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                // The handler gets no header view, only null.
                return handler.checkCanDoRefresh(RefreshLayout.this, content, null);
            }

            @Override
            public boolean canLoadMore(View content) {
                // A scroll to the end never triggers the layout's load-more.
                return false;
            }
        });
    }
}
