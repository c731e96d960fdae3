/*
 * Offers links, as Uri or as string, to a handler that answers with a boolean, with a log hook and
 * per-action callbacks told an action and a handled flag.
 */
package com.didi.sdk.business.api;

import android.content.Context;
import android.net.Uri;

/**
 * Takes over the loading of links that the app handles itself (privacy links, for one).
 */
public interface UrlInterceptor {

    boolean handleUri(Context context, Uri uri);

    boolean handleUrl(Context context, String url);

    void log(String msg);

    void addCallback(String action, Callback callback);

    interface Callback {

        void onResult(String action, boolean handled);
    }
}
