/*
 * Holds one page at a time as the message host; each register replaces the previous page and logs
 * the new page's simple class name.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The message centre's host page: the home page registers itself so that messages arriving while
 * it lives have a page to show on. It is held weakly, so a closed page is not kept.
 */
public final class MessageCenter {

    private static final MessageCenter INSTANCE = new MessageCenter();

    private WeakReference<Activity> host = new WeakReference<>(null);

    private MessageCenter() {
    }

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        // The reference is replaced before the log line runs, so a null activity clears the host
        // and then throws at getClass.
        host = new WeakReference<>(activity);
        LogService.getInstance().info("MessageCenter", "host " + activity.getClass().getSimpleName());
    }
}
