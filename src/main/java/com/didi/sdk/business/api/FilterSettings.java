/*
 * Groups the filter types; FilterConfig maps a page to a tag only when a subclass also implements
 * PageTagManager.Callback, and otherwise returns null.
 */
package com.didi.sdk.business.api;

/**
 * The driver's settings for filtering broadcast orders.
 */
public final class FilterSettings {

    private FilterSettings() {
    }

    /**
     * The filter configuration in force.
     */
    public static class FilterConfig {

        /**
         * The page's name when the broadcast-order module owns it (its page tag), else null.
         */
        public String filterActivity(android.app.Activity activity) {
            return this instanceof PageTagManager.Callback ? ((PageTagManager.Callback) this).getPageTag(activity) : null;
        }

        /**
         * Same rule as filterActivity, for a fragment: the tag comes from the callback's fragment
         * overload.
         */
        public String filterFragment(androidx.fragment.app.Fragment fragment) {
            return this instanceof PageTagManager.Callback ? ((PageTagManager.Callback) this).getPageTag(fragment) : null;
        }
    }
}
