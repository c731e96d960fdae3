/*
 * Declares the callback through which a module names its activities and fragments for events. The
 * two resolvePageName defaults only forward to the matching getPageTag overload, so an
 * implementation has to supply just the two tags.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * The names the modules give their pages in the app's events.
 */
public interface PageTagManager {

    /**
     * The page's name, or null for a page the module does not own.
     */
    interface Callback {

        String getPageTag(Activity activity);

        String getPageTag(Fragment fragment);

        /**
         * The page's name as the navigator asks it: its tag.
         */
        default String resolvePageName(Activity activity) {
            return getPageTag(activity);
        }

        default String resolvePageName(Fragment fragment) {
            return getPageTag(fragment);
        }
    }
}
