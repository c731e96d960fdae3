/*
 * Receives a broadcast that carries a running-order result and tells RunningOrderService there is
 * no running order unless the result extra equals 1.
 */
package com.peltelin.driver.assistantwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.sdk.business.api.RunningOrderService;

class BackgroundFloatWindowHelper$1 extends BroadcastReceiver {
    final BackgroundFloatWindowHelper helper;
    
    BackgroundFloatWindowHelper$1(final BackgroundFloatWindowHelper outer) {
        super();
        this.helper = outer;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A missing extra reads as 0, so an intent without it also counts as having no running
        // order.
        if (intent.getIntExtra("param_running_order_result", 0) != 1) {
            RunningOrderService.getInstance().onNoRunningOrder();
        }
    }
}
