/*
 * Repeatedly broadcasts an order state query inside the app through LocalBroadcastManager until
 * stopped. Each cycle waits the poll interval read from the driver config at that moment.
 */
package com.peltelin.driver.order_serving.serving.orderstate;

import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.business.api.ConfigManager;
import com.peltelin.driver.app.DriverApplication;

public class OrderStatePoller {

    public static final String ACTION_QUERY_ORDER_STATE = "action.query.orderstate";

    /**
     * Created with no Looper argument, so it binds to the creating thread's Looper; that thread
     * must have one.
     */
    private Handler handler = new Handler();
    // Reschedules itself with the configured interval, then broadcasts an order state query.
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Read on every run, so a config change takes effect on the next cycle.
            long interval = ConfigManager.getInstance().getDriverConfig().getPollInterval();
            handler.postDelayed(pollRunnable, interval);
            LocalBroadcastManager.getInstance(DriverApplication.getInstance())
                    .sendBroadcast(new Intent(ACTION_QUERY_ORDER_STATE));

        }
    };

    public void start() {
        // Clearing first means repeated start calls never leave two loops running; the first
        // broadcast goes out at once.
        stop();
        handler.post(pollRunnable);
    }

    public void stop() {
        // Removes everything queued on this handler, which here is only the poll runnable.
        handler.removeCallbacksAndMessages(null);
    }
}
