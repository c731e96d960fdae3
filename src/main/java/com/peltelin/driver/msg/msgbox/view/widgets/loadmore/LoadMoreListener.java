package com.peltelin.driver.msg.msgbox.view.widgets.loadmore;

/**
 * Called once the list stops scrolling with its last row visible.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
