/*
 * Turns URLs into ACTION_VIEW intents and starts whichever installed app handles them; every
 * public open method ends in openLink. open and submit first append a query to the URL, joining
 * with & when it already has a ? and with ? otherwise. The title argument does not reach the
 * intent.
 */
package com.didi.sdk.business.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the pages that links and server answers point at.
 */
public final class OrderSubmitter {

    private static final OrderSubmitter INSTANCE = new OrderSubmitter();

    private OrderSubmitter() {
    }

    public static OrderSubmitter getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the link's url with the app that views it; a link without a url opens nothing.
     */
    public void openLink(Context context, String url, String title) {
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context needs NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no installed app views this url; open nothing
        }
    }

    public void openWebPage(Context context, String url) {
        openLink(context, url, null);
    }

    public void openWebPage(Context context, String url, String title) {
        openLink(context, url, title);
    }

    /**
     * Opens a web page with the options' query added to its url.
     */
    public void open(Context context, String url, PageParams.Options options) {
        if (url != null && options != null && options.query != null && !options.query.isEmpty()) {
            // The query is appended as given, not encoded: url "p" with query "x=1" becomes
            // "p?x=1", and "p?y=2" becomes "p?y=2&x=1".
            url = url + (url.contains("?") ? "&" : "?") + options.query;
        }
        openLink(context, url, options != null ? options.title : null);
    }

    /**
     * Opens the page a link names for an order, the order's id added to the link's query.
     */
    public void submit(Context context, String url, String oid) {
        if (url != null && oid != null && !oid.isEmpty()) {
            // The order id is URL-encoded, so an id holding & or spaces cannot split the query; a
            // null url stays null, and openLink then opens nothing.
            url = url + (url.contains("?") ? "&" : "?") + "oid=" + Uri.encode(oid);
        }
        openLink(context, url, null);
    }

    /**
     * The names of the pages it opens: none, they are other apps' (the viewer of a link).
     */
    public PageTagManager.Callback getResolver() {
        return RESOLVER;
    }

    /**
     * Answers null for every page, so a resolver chain that asks it moves on to the next resolver.
     */
    private static final PageTagManager.Callback RESOLVER = new PageTagManager.Callback() {
        @Override
        public String getPageTag(Activity activity) {
            return null;
        }

        @Override
        public String getPageTag(androidx.fragment.app.Fragment fragment) {
            return null;
        }
    };
}
