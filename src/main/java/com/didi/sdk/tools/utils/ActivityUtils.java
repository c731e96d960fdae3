/*
 * Small helpers that read one thing from the platform or the build (channel, device id, call mode)
 * or act on a given activity. The only state is the start-off flag, in a volatile static.
 * openSettings funnels into goToAppDetailSettings.
 */
package com.didi.sdk.tools.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.peltelin.driver.AppBuildInfo;

/**
 * Pages of the system that the app sends the driver to.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Opens the app's details in the system settings; onFail runs when that page does not open.
     */
    public static void goToAppDetailSettings(Activity activity, Runnable onFail) {
        try {
            // The data URI is "package:" followed by this app's package name, which is how that
            // settings action picks the app.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
        } catch (Exception e) {
            // Any exception from startActivity, such as no page answering the intent, runs onFail,
            // which must not be null here.
            onFail.run();
        }
    }

    /**
     * The channel the app was built for.
     */
    public static final class Channel {

        private Channel() {
        }

        public static String get(Context context) {
            // context is not read; the value comes fixed from AppBuildInfo.
            return AppBuildInfo.channelId;
        }
    }

    /**
     * The device's id as the app's requests carry it.
     */
    public static final class DeviceIdHelper {

        private DeviceIdHelper() {
        }

        public static String getToken(Context context) {
            return DeviceIdUtils.getDeviceId(context);
        }

        public static int getHash(Context context) {
            String token = getToken(context);
            // A null id hashes to 0 and any other id to its String hash, so the same id always
            // gives the same number.
            return token == null ? 0 : token.hashCode();
        }
    }

    private static volatile boolean startOffFlag;

    /**
     * Marks that the driver asked to go online from a page of the app.
     */
    public static void setFlag(Context context, boolean flag) {
        startOffFlag = flag;
    }

    /**
     * Whether the page can't show anything: none, finishing or destroyed.
     */
    public static boolean isUnavailable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Lays the page out under a transparent status bar (the page makes room for the bar itself).
     */
    public static void prepare(Activity activity) {
        // LAYOUT_FULLSCREEN puts content under the status bar, and LAYOUT_STABLE keeps insets
        // steady as bars show or hide.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    /**
     * goToAppDetailSettings from the page's context; onFail may be null.
     */
    public static void openSettings(Context context, Runnable onFail) {
        // A null onFail becomes a no-op because goToAppDetailSettings calls it unchecked; context
        // must be an Activity for the cast.
        goToAppDetailSettings((Activity) context, onFail != null ? onFail : () -> { });
    }

    /**
     * The device's phone calls.
     */
    public static final class Telephony {

        public static final Telephony INSTANCE = new Telephony();

        private Telephony() {
        }

        /**
         * Whether the driver is on a call (the device's audio is in a call).
         */
        public boolean isInCall(Context context) {
            android.media.AudioManager audio = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audio == null) {
                return false;
            }
            int mode = audio.getMode();
            // MODE_IN_COMMUNICATION counts too, so a VoIP call is reported as well as a regular
            // one (MODE_IN_CALL).
            return mode == android.media.AudioManager.MODE_IN_CALL || mode == android.media.AudioManager.MODE_IN_COMMUNICATION;
        }
    }
}
