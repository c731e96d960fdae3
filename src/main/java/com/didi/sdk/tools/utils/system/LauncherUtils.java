/*
 * Compares the package of the front task's top activity with the package that resolves the home
 * intent; when they are equal, the launcher is in front.
 */
package com.didi.sdk.tools.utils.system;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Whether the home screen (the launcher) is what the driver sees.
 */
public final class LauncherUtils {

    private LauncherUtils() {
    }

    /**
     * True when the task in front is the launcher's.
     */
    public static boolean isLauncherOnTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the single front task.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty or missing answer counts as not on top.
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        ResolveInfo home = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        // A null home resolution or null activity info also gives false.
        return home != null && home.activityInfo != null
                && home.activityInfo.packageName.equals(tasks.get(0).topActivity.getPackageName());
    }
}
