/*
 * Reads the locale from the configuration of the app context's resources on every call, with
 * nothing cached, so a configuration change shows at the next call.
 */
package com.peltelin.driver.other.lang;

import com.didi.sdk.business.api.ContextProviderService;

import java.util.Locale;

/**
 * The language the app shows itself in: the locale of its resources.
 */
public final class LanguageManager {

    /**
     * Created eagerly; the class holds no state of its own.
     */
    private static final LanguageManager INSTANCE = new LanguageManager();

    private LanguageManager() {
    }

    public static LanguageManager getInstance() {
        return INSTANCE;
    }

    public Locale getLocale() {
        return ContextProviderService.getInstance().getContext().getResources().getConfiguration().locale;
    }

    /**
     * The locale's language tag, e.g. "zh-CN".
     */
    public String getLanguage() {
        return getLocale().toLanguageTag();
    }
}
