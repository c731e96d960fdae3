/*
 * Polls passenger locations on a dedicated HandlerThread and delivers them on the main thread.
 * start posts a runnable that calls the fetcher with the provider's cached locations and then
 * reposts itself every intervalSeconds unless paused or stopped. Fetch results become messages on
 * the main Handler, which stores the list and forwards it to the listener. The volatile stopped
 * and paused flags are shared between callers and the worker thread. After release the main
 * handler is null, so later results are dropped.
 */
package com.didi.nav.sdk.driver.psglocation;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.didi.nav.sdk.common.log.Logger;
import com.didi.nav.sdk.driver.psglocation.fetcher.DefaultLocationFetcher;
import com.didi.nav.sdk.driver.psglocation.fetcher.LocationFetcher;
import com.didichuxing.map.maprouter.sdk.base.LocationInfo;

import java.util.List;

public final class PassengerLocationManager implements PassengerLocationController {
    private static final String TAG = "PassengerLocationManager";
    /**
     * Tags result messages so the main handler can recognise them and release can purge them.
     */
    private static final int PASSENGER_LOCATION_HANDLER_MESSAGE_WHAT = 900;
    private volatile boolean stopped = false;
    private volatile boolean paused = false;
    private Handler mainHandler;
    private List<LocationInfo> passengerLocations;
    private LocationListener listener;
    private  Handler workerHandler;
    private long intervalSeconds;
    private LocationParamProvider paramProvider;
    private HandlerThread handlerThread;
    private LocationFetcher locationFetcher;

    public PassengerLocationManager(Context context) {

        locationFetcher = new DefaultLocationFetcher(context);

        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if (msg != null) {
                    if (msg.what == PASSENGER_LOCATION_HANDLER_MESSAGE_WHAT) {
                        Logger.log(TAG," handler message callback");
                        // Only this class sends this code, always with a List as obj, so the
                        // unchecked cast holds; the field is written on the main thread.
                        passengerLocations = (List<LocationInfo>) msg.obj;
                        if (listener != null) {
                            listener.onLocationsReceived(passengerLocations);
                        }
                    }

                }
            }
        };

    }

    @Override
    public void setParamProvider(LocationParamProvider provider) {
        this.paramProvider = provider;
    }

    @Override
    public void setIntervalSeconds(long seconds) {
        this.intervalSeconds = seconds;
    }

    @Override
    public void start() {
        Logger.log(TAG," PassengerLocationRunnable start ");
        // Calling start again while running does nothing; after stop the thread is null, so start
        // builds a new thread and resets both flags.
        if (handlerThread == null) {
            stopped = false;
            paused = false;
            // 初始化工作Handler（子线程）
            handlerThread = new HandlerThread("psg-location-runnable");
            handlerThread.start();
            workerHandler = new Handler(handlerThread.getLooper());
            // 启动循环调度
            workerHandler.post(locationRunnable);
        }
    }

    @Override
    public void stop() {
        Logger.log(TAG," PassengerLocationRunnable  stop ");
        // Set before the thread is torn down so that a run or fetch callback already in progress
        // returns early instead of posting.
        stopped = true;
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        if (workerHandler != null) {
            workerHandler.removeCallbacks(locationRunnable);
            workerHandler = null;
        }
    }

    @Override
    public void release() {
        stop();
        passengerLocations = null;
        paramProvider = null;
        if (mainHandler != null) {
            // Drops results already queued but not yet dispatched, so the listener is not called
            // after release.
            mainHandler.removeMessages(PASSENGER_LOCATION_HANDLER_MESSAGE_WHAT);
            mainHandler = null;
        }
    }

    @Override
    public void setListener(LocationListener onLocationsReceived) {
        this.listener = onLocationsReceived;
    }

    @Override
    public List<LocationInfo> getPassengerLocations() {
        return passengerLocations;
    }

    @Override
    public void pause() {
        Logger.log(TAG," PassengerLocationRunnable  pause ");
        // The flag also stops a run that is already executing from rescheduling itself. A fetch
        // already in flight still delivers its result, because the callback checks only stopped.
        paused = true;
        if (workerHandler != null) {
            workerHandler.removeCallbacks(locationRunnable);
        }

    }

    @Override
    public void resume() {
        Logger.log(TAG," PassengerLocationRunnable  resume ");
        paused = false;
        if (workerHandler != null) {
            // A run that is still queued is dropped when the next run reschedules, so only one
            // loop remains.
            workerHandler.post(locationRunnable);
        }
    }

    private final Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            if (stopped) return;
            Logger.log(TAG,",PassengerLocationRunnable loop start ");
            if (locationFetcher != null) {
                // 从参数提供者获取请求参数
                List<LocationInfo> last = (paramProvider != null) ? paramProvider.getCachedLocations() : null;
                locationFetcher.fetchLocations(last, new LocationFetcher.Callback() {
                    @Override
                    public void onLocationsReceived(List<LocationInfo> passengerLocations) {

                        // The fetch can finish after stop, so the result is discarded here.
                        if(stopped)return;
                        Logger.log(TAG," getPassengerLocation success ");
                        // 分发到主线程并回调给上层
                        if (mainHandler != null && passengerLocations != null) {
                            Message msg = mainHandler.obtainMessage();
                            msg.what = PASSENGER_LOCATION_HANDLER_MESSAGE_WHAT;
                            msg.obj = passengerLocations;
                            mainHandler.sendMessage(msg);
                        }
                    }
                });
            }
            // 继续下一次调度
            Handler handler = workerHandler;
            // The looper check allows a reschedule only from the current worker thread. After a
            // stop and restart, a run still on the old thread does not add a second loop to the
            // new handler.
            if (handler != null && handler.getLooper() == Looper.myLooper() && !paused) {
                handler.removeCallbacks(this);
                // With intervalSeconds = 5 the next run is 5000 ms later; with the default 0 it
                // reposts with no delay. Posting errors are ignored, which ends the loop.
                try { handler.postDelayed(this, intervalSeconds * 1000L); } catch (Exception ignored) {}
            }
        }
    };

}
