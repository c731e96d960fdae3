/*
 * Static entry point. init passes setup to the SafetyGuardCore singleton and keeps the client
 * type, and setHost passes an environment string on. showDialog uses the stored client type to
 * build a passenger or driver dialog, wraps the caller's parameters and listener, and shows it.
 * init must run before setHost, because the core throws until it is initialized.
 */
package com.dalterio.sdk.safetyguard.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogFragment;
import com.dalterio.sdk.safetyguard.ui.driver.DrvMainDialog;
import com.dalterio.sdk.safetyguard.ui.passenger.PsgMainDialog;

/**
 * 入口
 */
public class SafetyGuardMgr {
    public static final int ENV_TEST = 1;
    public static final int ENV_PRE = 2;
    public static final int ENV_ONLINE = 3;

    public static final int PSG = 0;
    public static final int DRV = 1;

    /**
     * Defaults to 0, which equals PSG, so showDialog called before init shows the passenger
     * dialog.
     */
    private static int sClientType;


    /**
     * init sdk at beginning
     */
    public static void init(Context context, int clientType, String version, String appId){
        SafetyGuardCore.getInstance().init(context,clientType,version,appId);
        sClientType = clientType;
    }

    /**
     * set host by env
     */
    public static void setHost(String env){
        SafetyGuardCore.getInstance().setHost(env);
    }

    /**
     * show product dialog.
     */
    public static void showDialog(FragmentActivity activity, ISceneParameters parameters, SafetyEventListener listener){
        BaseDialogFragment<?> dialogFragment;
        // Only PSG (0) picks the passenger dialog; DRV and any other value fall through to the
        // driver dialog.
        if (sClientType == PSG){
            dialogFragment = new PsgMainDialog();
        }else {
            dialogFragment = new DrvMainDialog();
        }

        dialogFragment.setSafetyGuardViewParameters(new SafetyGuardViewParameters() {
            @Override
            public ISceneParameters getParametersCallback() {
                return parameters;
            }

            @Override
            public SafetyEventListener getSceneEventListener() {
                return listener;
            }

            @Override
            public OnDismissListener getOnDismissListener() {
                // Unlike the presenters' path, no dismiss listener is supplied here.
                return null;
            }
        });

        dialogFragment.show(activity.getSupportFragmentManager(), "SafetyGuardPicker");
    }




}
