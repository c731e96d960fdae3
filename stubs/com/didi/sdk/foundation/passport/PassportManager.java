/*
 * Stand-in for the passport (sign-in) service, which is not rebuilt here. It keeps one signed-in
 * session for the life of the process, shows a plain sign-in page, and on a sign-in tells the
 * caller and broadcasts the sign-in (and a sign-out) inside the app, as the real service does.
 */
package com.didi.sdk.foundation.passport;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class PassportManager {

    public static final String ACTION_LOGIN_SUCCESS = "didi.intent.action.login_success";
    public static final String ACTION_LOGOUT_SUCCESS = "didi.intent.action.loginOut_success";

    private static volatile String uid;
    private static LoginListener pendingListener;

    public interface LoginListener {

        void onLoginSuccess(String uid);
    }

    private PassportManager() {
    }

    public static boolean isLoggedIn() {
        return uid != null;
    }

    public static void showLoginPage(Context context, boolean relogin, LoginListener listener) {
        pendingListener = listener;
        context.startActivity(new Intent(context, LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_RELOGIN, relogin)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Signs the driver with this phone number in, as the sign-in page does.
     */
    public static void signIn(Context context, String phone) {
        uid = "driver-" + phone;
        if (pendingListener != null) {
            pendingListener.onLoginSuccess(uid);
            pendingListener = null;
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(ACTION_LOGIN_SUCCESS));
    }

    /**
     * Ends the session and broadcasts the sign-out inside the app, as the real service does.
     */
    public static void logout(Context context) {
        uid = null;
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(ACTION_LOGOUT_SUCCESS));
    }

    /**
     * The passport's account pages (change phone number, change password): the stand-in has only
     * its sign-in page, which it opens for them.
     */
    public static void showAccountPage(Context context, String page) {
        context.startActivity(new Intent(context, LoginActivity.class)
                .putExtra("page", page)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The phone number the driver signed in with, or null when signed out.
     */
    public static String getPhone() {
        return uid != null ? uid.substring("driver-".length()) : null;
    }

    /**
     * The session's ticket, or null when signed out.
     */
    public static String getToken() {
        return uid;
    }
}
