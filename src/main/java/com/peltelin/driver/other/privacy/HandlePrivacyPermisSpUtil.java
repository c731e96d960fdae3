/*
 * Keeps a lazily created singleton that stores whether the privacy page has been handled and
 * decides whether it can be skipped. It also listens for login and logout broadcasts. The
 * constructor opens the "privacy_permis" preferences once, so every read and write shares that one
 * handle. canSkipPrivacy combines three checks: the login state, the handled flag in these
 * preferences, and a driver ID kept in the separate "imconfig" preferences. register must be
 * called for the receiver side to work; creating the instance alone does not subscribe it.
 */
package com.peltelin.driver.other.privacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.didi.sdk.business.api.LoginStateManager;
import com.didi.sdk.business.api.PageRules;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.peltelin.driver.app.DriverApplication;
import com.peltelin.driver.util.StringUtil;

public final class HandlePrivacyPermisSpUtil extends BroadcastReceiver {

    private static final String PREFS_NAME = "privacy_permis";
    private static final String IM_PREFS_NAME = "imconfig";
    private static HandlePrivacyPermisSpUtil instance = null;

    /**
     * Opened once in the private constructor; every later call goes through getInstance, so this
     * handle is always set before use.
     */
    SharedPreferences prefs = null;

    private HandlePrivacyPermisSpUtil() {
        prefs = DriverApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void register() {
        try {
            // Unregisters first so that repeated calls leave exactly one registration. A failure
            // here is swallowed so that registration still goes ahead.
            BroadcastHelper.unregister(this);
        } catch (Exception e) {
            //ignore
        }
        BroadcastHelper.register(this, "didi.intent.action.login_success", "didi.intent.action.loginOut_success");
    }


    @Override
    @SuppressWarnings("ConstantConditions")
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "didi.intent.action.login_success":
                // On login success, PageRules is reset with this receiver's context and a null
                // second argument.
                PageRules.getInstance().reset(context, null);
                break;
            case "didi.intent.action.loginOut_success":
                // On logout success, the shared login state is cleared.
                LoginStateManager.getInstance().setLoggedIn(false);
                break;
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances with separate
     * receivers.
     */
    public static synchronized HandlePrivacyPermisSpUtil getInstance() {
        if (instance == null) {
            instance = new HandlePrivacyPermisSpUtil();
        }
        return instance;
    }


    /**
     * 设置用户是否打开过隐私页： true-打开，false-未打开
     */
    public void setPrivacyHandled(boolean handled) {
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously, so a read right after this call already sees the new value;
        // the returned success flag is ignored.
        editor.putBoolean("privacy_permis_handled", handled).commit();
    }

    /**
     * 获取用户是否打开过隐私页： true-打开，false-未打开
     */
    public boolean isPrivacyHandled() {
        return prefs.getBoolean("privacy_permis_handled", false);
    }

    /**
     * 是否已保存司机ID
     */
    public boolean hasDriverId() {
        // Reads from a different preferences file than prefs, so it is opened on each call.
        SharedPreferences preferences = DriverApplication.getInstance().getSharedPreferences(IM_PREFS_NAME, Context.MODE_PRIVATE);
        // 读取司机配置
        String driverConfig = preferences.getString("new_driver_id", null);
        // Counts the ID as saved only when StringUtil.isEmpty rejects the stored value; a missing
        // key reaches it as null.
        return !StringUtil.isEmpty(driverConfig);
    }

    /**
     * 满足以下任一条件返回true：
     * <p>
     * 1、未登录
     * 2、已打开过隐私页
     * 3、已保存司机ID
     */
    public boolean canSkipPrivacy() {
        // Evaluates left to right and stops at the first true: a logged-out user skips without
        // reading either preferences file.
        return !DriverApplication.getInstance().isLoggedIn() || getInstance().isPrivacyHandled() || getInstance().hasDriverId();
    }

}
