/*
 * Answers the logger's questions about this app: its version, label and channel, the directories
 * for cached and kept log files, and the size, age and upload limits. It holds only the
 * application context, taken in the constructor, so an Activity passed in is not kept alive.
 */
package com.peltelin.driver.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.foundation.logger.LogConfig;
import com.kf.sdk.resources.SdkBuildConfig;

import java.io.File;

/**
 * The app's settings for its log files: under the app's files, 10 MB a file, kept a week.
 */
final class DriverLogConfig implements LogConfig {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The 24L keeps the product in long
     * arithmetic.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Context context;

    DriverLogConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unreadable package gives an empty version here, where
            // DriverApplication.getVersionName gives null.
            return "";
        }
    }

    @Override
    public String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    @Override
    public String getChannel() {
        return SdkBuildConfig.channelCode;
    }

    @Override
    public File getCacheDirectory() {
        return new File(context.getCacheDir(), "log");
    }

    @Override
    public File getLogDirectory() {
        return new File(context.getFilesDir(), "log");
    }

    @Override
    public String getStackTraceText(Throwable e) {
        return Log.getStackTraceString(e);
    }

    @Override
    public boolean isDebug() {
        return AppConfigProvider.getInstance().isDebug();
    }

    @Override
    public long getMaxFileSize() {
        // 10 × 1024 × 1024 = 10,485,760 bytes.
        return 10L * 1024 * 1024;
    }

    @Override
    public long getRetentionMillis() {
        // 7 × 86,400,000 = 604,800,000 ms, one week.
        return 7 * DAY_MILLIS;
    }

    @Override
    public long getUploadIntervalMillis() {
        return DAY_MILLIS;
    }
}
