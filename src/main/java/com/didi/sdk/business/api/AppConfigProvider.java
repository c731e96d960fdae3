/*
 * Answers fixed questions about the installed app through one eagerly built singleton: package
 * name, debug flag, colours, name, version, channel and back-end ids. Most answers are read fresh
 * on each call from the context held by ContextProviderService, so that context must be set before
 * any of them is asked. The rest come from build constants, the app's info lookup, the application
 * object or the registered AppInfo provider.
 */
package com.didi.sdk.business.api;

import androidx.core.content.ContextCompat;

import com.peltelin.driver.R;

import android.content.pm.ApplicationInfo;

/**
 * Static facts about the installed app: its package name and whether it is a debug build.
 */
public final class AppConfigProvider {

    private static final AppConfigProvider INSTANCE = new AppConfigProvider();

    private AppConfigProvider() {
    }

    public static AppConfigProvider getInstance() {
        return INSTANCE;
    }

    public String getPackageName() {
        return ContextProviderService.getInstance().getContext().getPackageName();
    }

    public boolean isDebug() {
        ApplicationInfo info = ContextProviderService.getInstance().getContext().getApplicationInfo();
        // The manifest's debuggable setting is one bit of info.flags, and masking it out and
        // comparing with zero gives the answer. isRelease is simply the negation of this.
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The app's id with the ride-hailing back end.
     */
    public String getAppId() {
        return "140182";
    }

    /**
     * The app's main colour, which tints its icons.
     */
    public int getTintColor() {
        return ContextCompat.getColor(ContextProviderService.getInstance().getContext(), R.color.primary_color);
    }

    /**
     * The app's business line with the ride-hailing back end.
     */
    public Integer getBizType() {
        return 60390;
    }

    /**
     * The app's main colour as "#RRGGBB".
     */
    public String getThemeColorHex() {
        // Masking with 0xFFFFFF drops the alpha byte, so a tint of 0xFF1A2B3C formats as
        // "#1A2B3C". %06X pads to six digits, so 0xFF0000FF formats as "#0000FF".
        return String.format("#%06X", 0xFFFFFF & getTintColor());
    }

    /**
     * The channel the app was built for.
     */
    public String getChannelId() {
        return com.peltelin.driver.AppBuildInfo.channelId;
    }

    /**
     * The IM service's app id and key for this app (its build's values), or null when it has none.
     */
    public String getImAppId() {
        return com.peltelin.driver.util.AppInfo.get("im_app_id");
    }

    public String getImAppKey() {
        return com.peltelin.driver.util.AppInfo.get("im_app_key");
    }

    /**
     * The app's name as the launcher shows it.
     */
    public String getAppName() {
        android.content.Context context = ContextProviderService.getInstance().getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public boolean isRelease() {
        return !isDebug();
    }

    /**
     * The installed app's version name (the manifest's), or null if it cannot be read.
     */
    public String getAppVersion() {
        return com.peltelin.driver.app.DriverApplication.getInstance().getVersionName();
    }

    /**
     * The app's company with the ride-hailing back end, as the app's info provider tells it.
     */
    public String getCompanyId() {
        // Looks up the registered AppInfo implementation on every call and asks it; nothing is
        // cached here.
        return com.didichuxing.foundation.registry.ServiceLoader.load(AppInfo.class).get().getCompanyId();
    }
}
