/*
 * Hands out one fixed resolver that passes each page-name question to the mode-settings service's
 * own resolver, fetched at call time.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * The names the listening-mode settings give their pages (the mode-settings service's resolver).
 */
public final class PageResolverService {

    private static final PageResolverService INSTANCE = new PageResolverService();

    /**
     * The object callers hold stays the same even if the registry later binds a different service,
     * because the target is resolved per call.
     */
    private final PageTagManager.Callback resolver = new PageTagManager.Callback() {
        @Override
        public String getPageTag(Activity activity) {
            PageTagManager.Callback modes = modes();
            return modes != null ? modes.getPageTag(activity) : null;
        }

        @Override
        public String getPageTag(Fragment fragment) {
            PageTagManager.Callback modes = modes();
            return modes != null ? modes.getPageTag(fragment) : null;
        }
    };

    private PageResolverService() {
    }

    public static PageResolverService getInstance() {
        return INSTANCE;
    }

    public PageTagManager.Callback getResolver() {
        return resolver;
    }

    /**
     * Looked up on every call. A missing service, or a service with no resolver, gives null, so
     * both getPageTag methods answer null instead of failing.
     */
    private static PageTagManager.Callback modes() {
        ModeSettingsService service = ModeSettingsService.getInstance();
        return service != null ? service.getPageTagResolver() : null;
    }
}
