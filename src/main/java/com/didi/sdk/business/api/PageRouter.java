/*
 * Starts the app's own activities from the application context, so every start adds NEW_TASK, and
 * CLEAR_TOP brings an existing instance forward by closing what sits above it. Pages are looked up
 * by name in a fixed table filled once when the class loads. The home page name is resolved
 * separately through PageRules.
 */
package com.didi.sdk.business.api;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the app's own pages from code that has no page at hand.
 */
public final class PageRouter {

    private static final PageRouter INSTANCE = new PageRouter();

    private PageRouter() {
    }

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Brings the home page to the front, closing the pages above it.
     */
    public void openHomePage() {
        Context context = ContextProviderService.getInstance().getContext();
        Intent intent = new Intent(context, PageRules.getInstance().getHomeActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Filled only in the static block below and never changed afterwards, so lookups need no
     * locking.
     */
    private static final java.util.Map<String, Class<? extends android.app.Activity>> PAGES = new java.util.HashMap<>();

    static {
        PAGES.put(com.peltelin.driver.provider.PageNavigatorImpl.HOME_SIDE_PAGE, com.peltelin.driver.home.main.DriverActivity.class);
        PAGES.put(com.peltelin.driver.provider.PageNavigatorImpl.SETTINGS, com.peltelin.driver.settings.SettingsActivity.class);
        PAGES.put(com.peltelin.driver.provider.PageNavigatorImpl.STATE_DETECT, com.didi.sdk.business.statedetect.StateDetectActivity.class);
        PAGES.put(com.peltelin.driver.provider.PageNavigatorImpl.MSG_LIST, com.peltelin.driver.msg.msgbox.MsgBoxActivity.class);
        PAGES.put(com.peltelin.driver.provider.PageNavigatorImpl.SPLASH, com.peltelin.driver.splash.SplashActivity.class);
    }

    /**
     * Opens the app's page of that name (the names PageNavigatorImpl gives them); the home page
     * comes to the front. A name of no page of the app opens nothing.
     */
    public static void openPage(String name) {
        openPage(name, null);
    }

    /**
     * As openPage(name), the params handed to the page as its extras.
     */
    public static void openPage(String name, java.util.Map<String, Object> params) {
        Context context = ContextProviderService.getInstance().getContext();
        // The home name is checked first because the home class comes from PageRules, not from the
        // table; any other unknown name, including null, gives null.
        Class<? extends android.app.Activity> page = com.peltelin.driver.provider.PageNavigatorImpl.HOME.equals(name)
                ? PageRules.getInstance().getHomeActivityClass() : PAGES.get(name);
        if (page == null) {
            LogService.getInstance().info("PageRouter", "no page named " + name);
            return;
        }
        Intent intent = new Intent(context, page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (params != null) {
            for (java.util.Map.Entry<String, Object> param : params.entrySet()) {
                // Serializable values keep their type, so a Long 12 stays a Long extra. Any other
                // non-null value becomes the String from String.valueOf, and null values are
                // skipped.
                if (param.getValue() instanceof java.io.Serializable) {
                    intent.putExtra(param.getKey(), (java.io.Serializable) param.getValue());
                } else if (param.getValue() != null) {
                    intent.putExtra(param.getKey(), String.valueOf(param.getValue()));
                }
            }
        }
        context.startActivity(intent);
    }
}
