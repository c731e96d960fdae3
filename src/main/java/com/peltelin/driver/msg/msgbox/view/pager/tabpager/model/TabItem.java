/*
 * Holds one tab's id and name and builds its page requests. Paging counts from 1.
 */
package com.peltelin.driver.msg.msgbox.view.pager.tabpager.model;

import com.peltelin.driver.msg.msgbox.view.tabpager.loader.state.PagerState;

/**
 * One tab of the message box and the page it has shown last; builds the tab's page requests.
 */
public class TabItem {

    private final int tabType;
    private final String name;
    /**
     * Starts at 1, so the first load-more asks for page 2 until setPage records a later page.
     */
    private int page = 1;

    public TabItem(int tabType, String name) {
        this.tabType = tabType;
        this.name = name;
    }

    public int getTabType() {
        return tabType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /** The tab's first page when the tab is opened. */
    public PagerState getRequest() {
        // Neither the first nor the refresh request changes page; only setPage does.
        return new PagerState(tabType, 1, PagerState.TYPE_FIRST);
    }

    /** The first page again, replacing the list. */
    public PagerState getRefreshRequest() {
        return new PagerState(tabType, 1, PagerState.TYPE_REFRESH);
    }

    /** The page after the last one shown. */
    public PagerState getLoadMoreRequest() {
        // Example: after setPage(3), this asks for page 4.
        return new PagerState(tabType, page + 1, PagerState.TYPE_LOAD_MORE);
    }
}
