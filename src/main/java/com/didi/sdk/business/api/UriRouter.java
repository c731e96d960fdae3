/*
 * Starts a VIEW activity for a URI from the shared context, trying this app's own pages first and
 * logging when nothing can open it.
 */
package com.didi.sdk.business.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the page that a link of the app's scheme (or any link) names.
 */
public final class UriRouter {

    private static final UriRouter INSTANCE = new UriRouter();

    private UriRouter() {
    }

    public static UriRouter getInstance() {
        return INSTANCE;
    }

    public void route(Uri uri) {
        Context context = ContextProviderService.getInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        // When no page in this package can open the link, the package limit is dropped so any
        // installed app may open it.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        // Needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LogService.getInstance().error("UriRouter", "no page for " + uri, e);
        }
    }
}
