/*
 * Entry activity that gates the app behind a privacy consent dialog before routing to the main
 * page. Without stored consent it shows a primary dialog: accepting stores consent and restarts
 * the process, while rejecting opens a second dialog that either returns to the first or stores
 * refusal and kills the process. With consent already stored it schedules deferred startup work
 * and routes to the main page at once.
 */
package com.peltelin.driver.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.WindowManager;

import com.didi.sdk.business.api.PageRules;
import com.didi.sdk.business.view.dialog.KfDialog;
import com.didi.sdk.tools.utils.ThreadUtil;
import com.peltelin.driver.other.privacy.HandlePrivacyPermisSpUtil;
import com.peltelin.driver.other.privacy.PrivacyWebActivity;
import com.peltelin.driver.ui.DialogWithListener;
import com.peltelin.driver.ui.PrimaryDialog;
import com.peltelin.driver.ui.PrivacyLinkListener;
import com.peltelin.driver.ui.SecondaryDialog;
import com.peltelin.driver.util.StartupTask;

public class LauncherActivity extends Activity {
    private static final String TAG = "LauncherActivity";

    PrimaryDialog firstDialog;
    SecondaryDialog secondDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing when the activity is not the task root but came in through MAIN/LAUNCHER lets
        // a tap on the home icon resume the running task instead of stacking a second launcher.
        if (isLauncherEntry()) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (!HandlePrivacyPermisSpUtil.getInstance().canSkipPrivacy()) {
            firstDialog = new PrimaryDialog(this);
            // Policy links open in PrivacyWebActivity, passing the link title and URL as the title
            // and jumpUrl extras.
            firstDialog.setPrivacyLinkListener(new PrivacyLinkListener() {
                @Override
                public void onLinkClick(String title, String jumpUrl) {
                    Intent intent = new Intent();
                    intent.putExtra("title", title);
                    intent.putExtra("jumpUrl", jumpUrl);
                    intent.setClass(LauncherActivity.this, PrivacyWebActivity.class);
                    LauncherActivity.this.startActivity(intent);
                }
            });
            ((DialogWithListener) firstDialog).setDialogListener(new KfDialog.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    LauncherActivity.this.acceptPrivacyAndRestart();
                }

                @Override
                public void onCancel() {
                    // 用户拒绝后弹出二次确认
                    LauncherActivity.this.firstDialog.dismissDialog();
                    LauncherActivity.this.secondDialog = new SecondaryDialog(LauncherActivity.this);
                    LauncherActivity.this.secondDialog.setDialogListener(new KfDialog.OnDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            LauncherActivity.this.secondDialog.dismissDialog();
                            // Returns to the first dialog so the user can still accept; the second
                            // dialog only offers this or exiting.
                            if (LauncherActivity.this.firstDialog != null) {
                                LauncherActivity.this.firstDialog.show();
                            }
                        }

                        @Override
                        public void onCancel() {
                            LauncherActivity.this.exitApp();
                        }
                    });
                    LauncherActivity.this.secondDialog.show();
                }
            });
            firstDialog.show();
        } else {
            goToMainAfterDelay();
        }
    }

    private boolean isLauncherEntry() {
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            return intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction());
        }
        return false;
    }

    public void exitApp() {
        // Refusal is stored as not handled, so the next launch shows the dialogs again.
        HandlePrivacyPermisSpUtil.getInstance().setPrivacyHandled(false);
        finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public void relaunch(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(context.getPackageName());
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(context, LauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Carries over the current intent's data URI so a link that started the app survives the
        // restart.
        intent.setData(getIntent().getData());
        context.startActivity(intent);
    }

    public void acceptPrivacyAndRestart() {
        // Consent must be saved before the relaunch, because the new process checks it through
        // canSkipPrivacy to skip the dialogs; the old process is then killed so startup runs
        // fresh.
        HandlePrivacyPermisSpUtil.getInstance().setPrivacyHandled(true);

        // 重启LauncherActivity
        relaunch(LauncherActivity.this);
        finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    private void goToMainAfterDelay() {
        // Only the StartupTask work waits 3000 ms; routing to the main page and finishing happen
        // right away.
        ThreadUtil.postDelayed((Runnable) StartupTask::runDeferred, Long.valueOf(3000));

        // 启动主页
        PageRules.getInstance().routeToMain(this, getIntent());
        finish();
    }

    public static boolean launchWithIntent(Context context, Intent intent) {
        if (intent == null) {
            intent = PageRules.getInstance().buildDefaultIntent(context);
        }
        // Whatever the caller's intent held, its action, category and target are overwritten to
        // point at this activity in a new, cleared task; the method always returns false.
        intent.setPackage(context.getPackageName());
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(context, LauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);
        return false;
    }

    @Override
    public void onBackPressed() {
        // 启动页不允许返回
    }
}
