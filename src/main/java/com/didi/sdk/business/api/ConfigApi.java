/*
 * Groups the interfaces for page configuration given by the server.
 */
package com.didi.sdk.business.api;

/**
 * The configurations the server hands to the pages.
 */
public interface ConfigApi {

    /**
     * The configuration of a page's tabs.
     */
    interface TabConfig {

        /**
         * The page's name when the configuration names its module's pages (a
         * PageTracker.PageNameResolver), else null.
         */
        default String resolvePageName(android.app.Activity activity) {
            // A runtime instanceof check decides the answer: only configs that also implement
            // PageNameResolver name pages. Every other TabConfig answers null, for activities and
            // fragments alike.
            return this instanceof PageTracker.PageNameResolver ? ((PageTracker.PageNameResolver) this).getActivityPageName(activity) : null;
        }

        default String resolvePageName(androidx.fragment.app.Fragment fragment) {
            return this instanceof PageTracker.PageNameResolver ? ((PageTracker.PageNameResolver) this).getFragmentPageName(fragment) : null;
        }
    }
}
