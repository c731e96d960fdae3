/*
 * Contract for naming pages and opening them by name, each with an optional map of parameters; it
 * has no default methods.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * Names the app's pages (an activity or a fragment) and opens a page by its name.
 */
public interface PageNavigator {

    /**
     * The navigate variants take only the source page; which page they open is up to the
     * implementer.
     */
    void navigate(Activity source);

    void navigate(Activity source, Map<String, Object> params);

    void navigate(Fragment source);

    void navigate(Fragment source, Map<String, Object> params);

    /**
     * The name of a page no module knows.
     */
    String getDefaultPageName();

    void openPage(String name);

    void openPage(String name, Map<String, Object> params);

    String getPageName(Activity activity);

    String getPageName(Fragment fragment);
}
