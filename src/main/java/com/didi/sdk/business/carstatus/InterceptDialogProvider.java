/*
 * Contract, discoverable through ServiceRegistry because of @Registered, for showing an intercept
 * dialog from response intercept data. The end-off flow calls it and forwards button results
 * through confirmCallback.
 */
package com.didi.sdk.business.carstatus;

import android.content.Context;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didichuxing.foundation.service.annotation.Registered;

@Registered
public interface InterceptDialogProvider {
    androidx.fragment.app.DialogFragment showIntercept(Context context, OnlineStateServiceProvider.SetOnlineStatusResponse.InterceptData interceptData,
                                 DialogServiceProvider.ButtonClickCallback confirmCallback);
}
