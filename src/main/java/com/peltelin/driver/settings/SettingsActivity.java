/*
 * Runs the driver settings screen. Each row opens an account, update, about, notification,
 * permission or web page action, a switch shows or hides the floating window, and a confirm dialog
 * logs the driver out. onCreate sets the window config, then calls initViews, which sets row
 * visibility from Apollo toggles and driver config and routes most clicks to this activity.
 * onStart resyncs the switch with the floating window each time the screen becomes visible.
 * onClick dispatches by view id and tracks most taps, and startSettings opens the screen from any
 * context.
 */
package com.peltelin.driver.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.business.api.AccountManager;
import com.didi.sdk.business.api.ApolloManager;
import com.didi.sdk.business.api.AppUpdater;
import com.didi.sdk.business.api.ConfigManager;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.EventTracker;
import com.didi.sdk.business.api.FloatWindowEvents;
import com.didi.sdk.business.api.FloatWindowManager;
import com.didi.sdk.business.api.OrderSubmitter;
import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.view.BaseRawActivity;
import com.didi.sdk.tools.utils.TextUtil;
import com.peltelin.driver.R;
import com.peltelin.driver.app.AppContext;
import com.peltelin.driver.app.DriverApplication;
import com.peltelin.driver.base.RawActivity;
import com.peltelin.driver.other.upgrade.UpgradeTool;
import com.peltelin.driver.util.ApolloUtils;
import com.peltelin.driver.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends RawActivity implements View.OnClickListener {

    /**
     * Intent extra key for the URL that the account info row opens.
     */
    public static final String EXTRA_DRIVER_INFO_URL = "driver_info_url";

    /**
     * Its selected state mirrors whether the floating window is showing. It is set in
     * updateWindowSwitch and read by reportWindowSwitchEvent.
     */
    private ImageView windowSwitchButton;
    private String driverInfoUrl;
    private String personalDataUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rawConfig = new BaseRawActivity.RawConfig.Builder()
                .setTitleBarVisible(true)
                .setBackVisible(true)
                .setStatusBarVisible(false)
                .build();

        setContentView(R.layout.settings_layout);
        initViews();
        // The URL is read after initViews but is used only when the account info row is tapped, so
        // it is set before any click can need it.
        driverInfoUrl = getIntent().getStringExtra(EXTRA_DRIVER_INFO_URL);
        EventTracker.getInstance().trackEvent("hh_setting_pg_sw");
    }

    private void initViews() {
        TextView versionView = findViewById(R.id.current_version);
        // The null check lets this code run with a layout that has no current version view.
        if (versionView != null) {
            versionView.setText(DriverApplication.getInstance().getVersionName());
        }
        //titleBar
        titleBar.setTitleHasBack(getString(R.string.settings_title), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //窗口显示切换按钮
        windowSwitchButton = findViewById(R.id.window_switch_button);
        windowSwitchButton.setOnClickListener(this);

        // app更新
        findViewById(R.id.app_update_layout).setOnClickListener(this);
        // 关于
        findViewById(R.id.about_layout).setOnClickListener(this);
        // A long press on About opens the hot-patch debug screen. It uses the same condition that
        // enables the logo shortcut in AboutActivity.
        if ((AppContext.isInBackground() || ApolloManager.getInstance().getToggle("driver_entrance_activity")
                .isEnable())) {
            findViewById(R.id.about_layout).setOnLongClickListener(view -> openHotpatchDebug(view));
        }
        // 登出
        findViewById(R.id.logout_button).setOnClickListener(this);
        //司机信息设置
        findViewById(R.id.driver_settings_account_info).setOnClickListener(this);

        //修改手机号
        if (ApolloUtils.INSTANCE.getApolloToggle("driver_change_phone_switch")) {
            findViewById(R.id.change_phone_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.change_phone_divider).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.change_phone_layout).setVisibility(View.GONE);
            findViewById(R.id.change_phone_divider).setVisibility(View.GONE);
        }
        findViewById(R.id.change_phone_layout).setOnClickListener(this);

        //修改密码
        findViewById(R.id.passwd_info_layout).setOnClickListener(this);

        //账号注销
        String accountCancelUrl = ConfigManager.getInstance().getDriverConfig().getAccountCancelUrl();
        // The cancellation rows appear only when driver config has a URL. onClick reads the URL
        // from config again at tap time instead of using this local.
        if (StringUtil.isEmpty(accountCancelUrl)) {
            // 配置为空的话,在UI上则不可见
            findViewById(R.id.account_cancellation_divider).setVisibility(View.GONE);
            findViewById(R.id.driver_settings_account_cancellation).setVisibility(View.GONE);
        } else {
            findViewById(R.id.account_cancellation_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.driver_settings_account_cancellation).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.driver_settings_account_cancellation).setOnClickListener(this);
        String paymentAccountCancelUrl = ConfigManager.getInstance().getDriverConfig().getPaymentCancelUrl();
        if (StringUtil.isEmpty(paymentAccountCancelUrl)) {
            // 配置为空的话,在UI上则不可见
            findViewById(R.id.payment_account_cancellation_divider).setVisibility(View.GONE);
            findViewById(R.id.driver_settings_payment_account_cancellation).setVisibility(View.GONE);
        } else {
            findViewById(R.id.payment_account_cancellation_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.driver_settings_payment_account_cancellation).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.driver_settings_payment_account_cancellation).setOnClickListener(this);
        //通知设置
        findViewById(R.id.notification_toggle).setOnClickListener(this);

        //权限管理
        findViewById(R.id.permission_manage).setOnClickListener(this);

        // Stored in a field because onClick opens it. When it is empty, no listener is set and the
        // row keeps the visibility given in the layout.
        personalDataUrl = ConfigManager.getInstance().getDriverConfig().getPersonalDataUrl();
        if (!TextUtil.isEmpty(personalDataUrl)) {
            findViewById(R.id.personal_data_manage_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.personal_data_manage).setOnClickListener(this);
        }
    }

    /**
     * Returns true so the long press is consumed and no normal click fires after it.
     */
    private boolean openHotpatchDebug(View v) {
        Intent intent = new Intent("com.didi.sdk.onehotpatch.debug");
        intent.setPackage(getPackageName());
        startActivity(intent);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventTracker.getInstance().register(this);
        // Resyncs the switch with the real window state. reportByEvent is false, so this sync is
        // not tracked as a user action.
        updateWindowSwitch(FloatWindowManager.getInstance().isShowing(), false);
    }

    /**
     * Logout and the window switch return early, so they skip the item tracking at the end. Every
     * other id runs its action first and is then tracked if the tapped view is a TextView.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.logout_button) {
            showLogoutDialog();
            return;
        }
        if (id == R.id.window_switch_button) {
            // Toggles against the live window state, not the button's selected state. For example,
            // if the window is showing, shouldShow is false and the window is hidden.
            boolean shouldShow = !FloatWindowManager.getInstance().isShowing();
            updateWindowSwitch(shouldShow, true);
            return;
        }

        if (id == R.id.driver_settings_account_info) {
            OrderSubmitter.getInstance().openWebPage(this, driverInfoUrl);
        } else if (id == R.id.change_phone_layout) {
            AccountManager.getInstance().changePhone();
        } else if (id == R.id.passwd_info_layout) {
            AccountManager.getInstance().changePassword(AppContext.getApplication());
        } else if (id == R.id.driver_settings_account_cancellation) {
            OrderSubmitter.getInstance().openWebPage(this,
                    ConfigManager.getInstance().getDriverConfig().getAccountCancelUrl());
        } else if (id == R.id.driver_settings_payment_account_cancellation) {
            OrderSubmitter.getInstance().openWebPage(this,
                    ConfigManager.getInstance().getDriverConfig().getPaymentCancelUrl());
        } else if (id == R.id.app_update_layout) {
            // The toggle picks the updater: off uses AppUpdater, on uses UpgradeTool. Both are
            // called with true.
            if (!ApolloUtils.INSTANCE.getApolloToggle("driver_upgrade_tool_switcher")) {
                AppUpdater.getInstance().checkUpdate(true);
            } else {
                UpgradeTool.getInstance().checkUpdate(true);
            }
        } else if (id == R.id.about_layout) {
            startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
        } else if (id == R.id.notification_toggle) {
            // 通知开关
            NotificationSettingsActivity.actionStart(SettingsActivity.this);
        } else if (id == R.id.permission_manage) {
            // 权限管理
            PermissionManageActivity.actionStart(SettingsActivity.this);
        } else if (id == R.id.personal_data_manage) {
            // 个人数据管理跳转 H5
            OrderSubmitter.getInstance().openWebPage(this, personalDataUrl);
        }

        // Only a tapped TextView reports its text. A row whose view is not a TextView runs its
        // action but is not tracked.
        if (view instanceof TextView) {
            Map<String, Object> args = new HashMap<>();
            args.put("item", ((TextView) view).getText().toString());
            EventTracker.getInstance().trackEvent("hh_setting_settingitem_ck", args);
        }
    }

    /**
     * @param targetIsShow  是否打开（显示窗口）
     * @param reportByEvent 是否因为操作触发，埋点
     */
    private void updateWindowSwitch(boolean targetIsShow, final boolean reportByEvent) {
        // Showing goes through a callback, and the button is selected only in onShown. If onHidden
        // is called instead, the selection is left unchanged and only the event is tracked.
        if (targetIsShow) {
            FloatWindowManager.getInstance().show(new FloatWindowEvents.Callback() {
                @Override
                public void onShown(Activity a) {
                    windowSwitchButton.setSelected(true);
                    if (reportByEvent) {
                        reportWindowSwitchEvent();
                    }
                }

                @Override
                public void onHidden(Activity a) {
                    if (reportByEvent) {
                        reportWindowSwitchEvent();
                    }
                }
            });
        } else {
            // The selection is cleared before hiding, so the tracked result reads 0.
            windowSwitchButton.setSelected(false);
            FloatWindowManager.getInstance().hide();
            if (reportByEvent) {
                reportWindowSwitchEvent();
            }
        }
    }

    //根据窗口显示状态打点
    private void reportWindowSwitchEvent() {
        View windowSwitch = findViewById(R.id.window_switch_tv);
        if (windowSwitch instanceof TextView) {
            Map<String, Object> args = new HashMap<>();
            args.put("item", ((TextView) windowSwitch).getText().toString());
            // The result is 1 when the switch button is selected and 0 otherwise. It is read at
            // report time, so it reflects the update made just before.
            args.put("result", windowSwitchButton.isSelected() ? 1 : 0);
            EventTracker.getInstance().trackEvent("hh_setting_settingitem_ck", args);
        }
    }

    private void showLogoutDialog() {
        // Builds two buttons: cancel with type 2, and a highlighted confirm with type 1.
        DialogServiceProvider.DialogInfo info = new DialogServiceProvider.DialogInfo.Builder()
                .setMessage(getString(R.string.logout_tip))
                .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                        .setType(2)
                        .setText(getString(R.string.cancel))
                        .build())
                .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                        .setType(1)
                        .setHighlight(true)
                        .setText(getString(R.string.confirm))
                        .build())
                .build();

        DialogManager.getInstance().show(this, info, new DialogServiceProvider.ButtonCallback<Object>() {
            @Override
            public void onClick(String buttonResult, Object state, String extra) {
                // Only a result of "1" logs out. Any other result does nothing here.
                if ("1".equals(buttonResult)) {
                    logout();
                }
            }
        });
    }

    private void logout() {
        // Logs out with a null argument, then closes this screen.
        AccountManager.getInstance().logout(null);
        finish();
    }

    public static void startFromCurrentActivity() {
        // Uses the current top activity, which may be null; startSettings handles that case.
        startSettings(BaseRawActivity.getTopActivity());
    }

    public static void startSettings(Context context) {
        // A null context falls back to the one from ContextProviderService.
        if (context == null) {
            context = ContextProviderService.getInstance().getContext();
        }
        Intent intent = new Intent(context, SettingsActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
