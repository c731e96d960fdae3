/*
 * Offers one resolver that chains every PageTagManager.Callback the registry loads, for activities
 * and fragments alike.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didichuxing.foundation.registry.ServiceLoader;

/**
 * The names that other modules give their pages: each page-name resolver the registry binds is
 * asked in turn, the first name wins.
 */
public final class PageNameService {

    private static final PageNameService INSTANCE = new PageNameService();

    private final PageTagManager.Callback resolver = new PageTagManager.Callback() {
        @Override
        public String getPageTag(Activity activity) {
            // The registry is asked again on every lookup, so resolvers bound later take part. The
            // order is the order the loader iterates in, and with none bound the answer is null.
            for (PageTagManager.Callback callback : ServiceLoader.load(PageTagManager.Callback.class)) {
                String name = callback.getPageTag(activity);
                // A resolver that answers null is passed over; the first non-null name ends the
                // search.
                if (name != null) {
                    return name;
                }
            }
            return null;
        }

        @Override
        public String getPageTag(Fragment fragment) {
            for (PageTagManager.Callback callback : ServiceLoader.load(PageTagManager.Callback.class)) {
                String name = callback.getPageTag(fragment);
                if (name != null) {
                    return name;
                }
            }
            return null;
        }
    };

    private PageNameService() {
    }

    public static PageNameService getInstance() {
        return INSTANCE;
    }

    public PageTagManager.Callback getResolver() {
        return resolver;
    }
}
