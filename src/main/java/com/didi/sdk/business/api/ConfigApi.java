package com.didi.sdk.business.api;

/**
 * The configurations the server hands to the pages.
 */
public interface ConfigApi {

    /**
     * The configuration of a page's tabs.
     */
    interface TabConfig extends PageTagManager.Callback {
    }
}
