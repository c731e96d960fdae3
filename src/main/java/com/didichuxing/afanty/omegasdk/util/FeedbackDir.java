/*
 * Keeps one static "feedback" directory under the app's cache directory; init creates it, and
 * getDir returns null until init has run with a non-null context.
 */
package com.didichuxing.afanty.omegasdk.util;

import android.content.Context;

import java.io.File;

/**
 * 反馈信息存储目录
 */
public class FeedbackDir {

    private static File feedbackDir;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        File cacheDir = context.getCacheDir();
        feedbackDir = new File(cacheDir, "feedback");
        ensureDir(feedbackDir);
    }

    public static File getDir() {
        return feedbackDir;
    }

    public static void ensureDir(File dir) {
        if (!dir.exists()) {
            // mkdirs also creates missing parents; its boolean result is ignored, so a failed
            // create goes unnoticed here.
            dir.mkdirs();
        }
    }
}
