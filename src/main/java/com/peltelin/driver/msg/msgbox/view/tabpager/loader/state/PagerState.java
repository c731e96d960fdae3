/*
 * Holds an immutable description of one page request, pairing the tab id and page number with a
 * type that says how the result is used.
 */
package com.peltelin.driver.msg.msgbox.view.tabpager.loader.state;

/**
 * One page request of a tab: which tab (its request id, -9999 the local tab), which page, and how
 * the result is used (type).
 */
public class PagerState {

    /** Pull to refresh: page 1 replaces the list and the stored copy; a failure reports failure. */
    public static final int TYPE_REFRESH = 0;
    /** The next page, appended to the list; not stored. */
    public static final int TYPE_LOAD_MORE = 1;
    /** The tab's first load: page 1; a failure falls back to the stored copy. */
    public static final int TYPE_FIRST = 2;

    public final int tabRequestId;
    public final int page;
    /**
     * One of TYPE_REFRESH, TYPE_LOAD_MORE or TYPE_FIRST.
     */
    public final int type;

    public PagerState(int tabRequestId, int page, int type) {
        this.tabRequestId = tabRequestId;
        this.page = page;
        this.type = type;
    }
}
