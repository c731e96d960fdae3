/*
 * Serves as the app's lifecycle service: it reports process and login status, and it tears the app
 * down on logout or exit. When built, it subscribes itself to ForegroundMonitor at once and binds
 * to login changes through AppCredentials 150 ms later. Foreground changes are passed on to its
 * own listener set, with every state reduced to 1 or 2. A logout runs cleanup, and exitProcess
 * runs the full release sequence before killing the current process.
 */
package com.peltelin.driver.provider;

import android.os.Process;

import com.didi.sdk.business.api.AppCredentials;
import com.didi.sdk.business.api.AppLifecycleServiceProvider;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.LoginStateSource;
import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.api.push.BusinessApiFacade;
import com.didi.sdk.business.location_report.upload.UploadServiceController;
import com.didi.sdk.foundation.msg_audio_player.MsgAudioPlayer;
import com.didi.sdk.foundation.tools.LoginHelper;
import com.didi.sdk.tools.utils.ThreadUtil;
import com.didichuxing.foundation.service.ServiceRegistry;
import com.didichuxing.omega.sdk.uicomponents.floatingview.FloatingViewApi;
import com.peltelin.driver.Session;
import com.peltelin.driver.app.AppContext;
import com.peltelin.driver.app.ForegroundMonitor;
import com.peltelin.driver.app.DriverApplication;
import com.peltelin.driver.base.RawActivity;

import java.util.concurrent.CopyOnWriteArraySet;

@ServiceRegistry.Provider(service = AppLifecycleServiceProvider.class)
public class AppLifecycleProvider implements AppLifecycleServiceProvider,
        AppLifecycleServiceProvider.ForegroundListener, LoginStateSource.LoginListener {

    /**
     * Set during field initialisation, before the constructor body runs, so the constructor's
     * addListener call can use it.
     */
    private ForegroundMonitor appStateManager = ForegroundMonitor.getInstance();
    /**
     * A copy-on-write set lets listeners be added or removed while onForegroundStateChanged is
     * iterating; the loop walks a snapshot and never throws ConcurrentModificationException.
     */
    private CopyOnWriteArraySet<ForegroundListener> listeners;

    public AppLifecycleProvider() {
        listeners = new CopyOnWriteArraySet<>();
        appStateManager.addListener(this);
        // The login binding waits 150 ms on ThreadUtil's delay, so a logout that happens before
        // then never reaches onLoginStateChanged.
        ThreadUtil.runDelayed(() -> registerCallbacks(), 150L);
    }

    private void registerCallbacks() {
        AppCredentials.getInstance().bindLoginListener(this);
    }

    @Override
    public boolean isMainProcess() {
        return DriverApplication.getInstance().isMainProcess();
    }

    @Override
    public boolean isLoggedIn() {
        return DriverApplication.getInstance().isLoggedIn();
    }

    @Override
    public void ensureLoggedIn() {
        if (!isLoggedIn()) {
            LoginHelper.navigateToLogin();
        }
    }

    @Override
    public void addListener(ForegroundListener listener) {
        // Because this is a set, adding the same listener twice keeps one entry, and that listener
        // is notified only once per change.
        listeners.add(listener);
    }

    @Override
    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void cleanup() {
        // This call sits outside the try, so an exception here leaves cleanup before any other
        // step runs. Inside the try, a failure in reset skips clearing the session and
        // re-initialising the upload controller; the error is printed and the background check
        // below still runs.
        LocationManager.getInstance().stop();
        try {
            BusinessApiFacade.getInstance().reset();
            Session.Cleaner.clear();
            UploadServiceController.init(DriverApplication.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The floating view is torn down only when the app is in the background. In the foreground
        // it stays initialised.
        if (AppContext.isInBackground()) {
            FloatingViewApi.uninit();
        }
    }

    @Override
    public void exitProcess() {
        // Steps run in this order: audio, pending requests, activities, push release, then
        // cleanup, then the kill. killProcess ends the current process, so nothing placed after it
        // would run.
        MsgAudioPlayer.getInstance().release();
        PendingRequestManager.getInstance().cancelAll();
        RawActivity.finishAllActivities();
        BusinessApiFacade.getInstance().release();
        cleanup();
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onForegroundStateChanged(int state) {
        // Any state other than 1 is passed on to the listeners as 2.
        int result = 1;
        // For example, a state of 0 or 3 reaches the listeners as 2; only an exact 1 stays 1.
        if (state != 1) {
            result = 2;
        }
        for (ForegroundListener listener : listeners) {
            listener.onForegroundStateChanged(result);
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLoggedIn) {
        // Only a change to logged out triggers cleanup; a change to logged in does nothing here.
        if (!isLoggedIn) {
            cleanup();
        }
    }
}
