/*
 * Gives the modules one shared implementation of app facts, DEFAULT, which is created once when
 * the interface is first used and is returned by getInstance. The colours, the name, the debug
 * flag and the colour strings have default bodies that read the app's resources or application
 * info through ContextProviderService's context. The version, device and locale answers come from
 * the implementation.
 */
package com.didi.sdk.business.api;

import androidx.core.content.ContextCompat;

import com.peltelin.driver.R;
import com.peltelin.driver.provider.AppInfoProvider2;

import java.util.Locale;

/**
 * What the modules ask about the app itself.
 */
public interface AppInfoService {

    AppInfoService DEFAULT = new AppInfoProvider2();

    static AppInfoService getInstance() {
        return DEFAULT;
    }

    /**
     * The colour of highlighted text and buttons: the app's primary colour.
     */
    default int getHighlightColor() {
        return ContextCompat.getColor(ContextProviderService.getInstance().getContext(), R.color.primary_color);
    }

    /**
     * The app's name as the driver sees it.
     */
    default String getAppName() {
        return ContextProviderService.getInstance().getContext().getString(R.string.app_name);
    }

    String getAppVersionName();

    String getChannel();

    String getAppVersionCode();

    String getDeviceModel();

    String getOsVersion();

    String getLanguage();

    Locale getLocale();

    String getAppLanguage();

    String getDeviceId();

    /**
     * The app's primary colour as "#RRGGBB".
     */
    default String getPrimaryColorStr() {
        // The alpha byte is masked off before formatting, so 0x802266AA becomes "#2266AA".
        return String.format("#%06X", getHighlightColor() & 0xFFFFFF);
    }

    /**
     * Whether this is a debug build of the app.
     */
    default boolean isDebuggable() {
        return (ContextProviderService.getInstance().getContext().getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The app as the SDK modules ask about it: ids, keys, colours, user agent.
     */
    default AppInfo getAppInfo() {
        // A new AppInfo provider is built on every call, so getSecondaryColor creates one each
        // time it runs.
        return new com.peltelin.driver.provider.AppInfoProvider();
    }

    /**
     * The app's second colour (the gradient's other end beside the primary one) as "#RRGGBB".
     */
    default String getSecondaryColor() {
        return String.format("#%06X", getAppInfo().getFirstColor() & 0xFFFFFF);
    }
}
