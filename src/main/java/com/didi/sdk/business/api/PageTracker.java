/*
 * Declares the per-module resolver that maps an activity or fragment to its tracking name. Because
 * it extends ConfigApi.TabConfig, a resolver can be passed wherever a tab configuration is
 * expected.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * The page tracking's view of the app's pages: the names pages report themselves under.
 */
public interface PageTracker {

    /**
     * Names the pages of one module for tracking (null for a page it does not know). A module's
     * service hands it out as its tab configuration.
     */
    interface PageNameResolver extends ConfigApi.TabConfig {

        String getActivityPageName(Activity activity);

        String getFragmentPageName(Fragment fragment);
    }
}
