/*
 * Exposes car online and offline state to other components by wrapping the CarStatusManager
 * singleton. It registers two broadcast receivers at once, and after 200 ms it registers for the
 * manager's status results and for login changes. Each result is passed to a copy-on-write set of
 * OnlineStateListener objects. Failures go only to listeners that also implement Toggle. On logout
 * it clears the manager's online flag and drops every unmarked listener. Scene configs are stored
 * in statusParams and forwarded to the manager's off request.
 */
package com.didi.sdk.business.carstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.business.api.LoginManager;
import com.didi.sdk.business.api.LoginStateSource;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.broadorder.BroadOrderServiceProviderImpl;
import com.didi.sdk.tools.utils.ThreadUtil;
import com.didichuxing.foundation.registry.Registry;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Registry.Service(api = OnlineStateServiceProvider.class)
public class OnlineStateServiceProviderImpl extends BroadcastReceiver
        implements OnlineStateServiceProvider, LoginStateSource.StateListener,
        CarStatusManager.StatusCallback {

    /**
     * Last SceneConfig given to matchesScene while logged in; null until then, and returned as is
     * by getSceneConfig.
     */
    private SceneConfig statusParams;
    private final CarStatusManager carStatusManager = CarStatusManager.getInstance();
    /**
     * Copy-on-write, so listeners can be added or removed while a notify loop walks its own
     * snapshot, without ConcurrentModificationException.
     */
    private final CopyOnWriteArraySet<OnlineStateListener> listeners = new CopyOnWriteArraySet<>();
    private final BooleanSwitch orderSwitch = new BroadOrderSwitch();

    public OnlineStateServiceProviderImpl() {
        CarStatusManager.registerStartOffReceiver(this);
        CarStatusManager.registerCarStatusOffReceiver(this);
        // The manager callback and login listener are added 200 ms after construction, so results
        // or logouts before then do not reach this object.
        ThreadUtil.postDelayed(this::registerCallbacks, 200L);
    }

    private void registerCallbacks() {
        this.carStatusManager.addCallback(this);
        LoginManager.getInstance().addLoginStateListener(this);
    }

    @Override
    public void onStateChanged(boolean login) {
        // Only logout triggers work here; a login event changes nothing.
        if (login) return;

        this.carStatusManager.setOnline(false);
        // Listeners implementing OnlineStateMarker stay; for example, with three listeners of
        // which one is marked, two are removed.
        this.clearListeners();
    }

    // Drops every listener except those marked to survive a logout
    private void clearListeners() {
        // Collected first and then removed in one call, so the copy-on-write set copies its array
        // once rather than once per removal.
        Set<OnlineStateListener> notMarkedListeners = new HashSet<>();
        for (OnlineStateListener listener : this.listeners) {
            if (!(listener instanceof OnlineStateMarker)) {
                notMarkedListeners.add(listener);
            }
        }

        this.listeners.removeAll(notMarkedListeners);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            // A car-status-off broadcast is passed to each listener's onEndOff with online false
            // and the intent extras.
            case "action_car_status_off":
                this.notifyListenersDetail(false,
                        intent != null ? intent.getExtras() : null);
                break;
            // A start-off-success broadcast is passed to each listener's onStartOff with online
            // false and the intent extras.
            case "action_start_off_success":
                this.notifyListeners(false,
                        intent != null ? intent.getExtras() : null);
                break;
        }
    }

    @Override
    public boolean isEndOffDialog() {
        return carStatusManager.getOnline();
    }

    @Override
    public boolean isOnline() {
        return !carStatusManager.getOnline();
    }

    @Override
    public boolean isCurrentlyOnline() {
        return carStatusManager.getOffPending();
    }

    @Override
    public void reset() {
        carStatusManager.fetchOffIntervene();
    }

    @Override
    public boolean isRecordPermitted() {
        // Refuses when logged out or when isOnline is false. Otherwise it asks the manager to
        // start off and returns true without waiting for the result.
        if (!LoginManager.getInstance().isLogin() || !this.isOnline()) {
            return false;
        }
        carStatusManager.requestStartOff();
        return true;
    }

    @Override
    public SceneConfig getSceneConfig() {
        return this.statusParams;
    }

    @Override
    public boolean matchesScene(SceneConfig config) {
        // When logged out, the config is neither stored nor sent, and the method returns true.
        // When logged in, it is stored and sent, and the method returns false.
        if (!LoginManager.getInstance().isLogin()) {
            return true;
        }
        this.statusParams = config;

        this.carStatusManager.sendOffRequest(config.isEnabled(),
                config.getCategory(),
                config.getScene(),
                config.isStrict(),
                config.isVisible(),
                config.isForced());
        return false;
    }

    @Override
    public void addBundleListener(OnlineStateListener listener) {
        this.listeners.add(listener);
        // Only BundleListenerMarker listeners get an immediate replay of the current state with no
        // bundle: onStartOff(true) when isEndOffDialog is true, otherwise onEndOff(true).
        if (listener instanceof BundleListenerMarker) {
            if (this.isEndOffDialog()) {
                listener.onStartOff(true, null);
            } else {
                listener.onEndOff(true, null);
            }
        }
    }

    @Override
    public void removeBundleListener(OnlineStateListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public BooleanSwitch getStatusToggle() {
        return this.orderSwitch;
    }

    @Override
    public boolean isMatching(Object event) {
        // Only SetOnlineStatusResponse events reach the manager's dispatchStatus, with true; any
        // other type returns false without a dispatch.
        return event instanceof SetOnlineStatusResponse &&
                this.carStatusManager.dispatchStatus(true, (SetOnlineStatusResponse) event, null);
    }

    @Override
    public boolean checkEndOffDialog(Object event) {
        // Same as isMatching, but dispatches with false.
        return event instanceof SetOnlineStatusResponse &&
                this.carStatusManager.dispatchStatus(false, (SetOnlineStatusResponse) event, null);
    }

    @Override
    public void onStartOffResult(boolean success, SetOnlineStatusResponse object) {
        if (success) {
            notifyListeners(true, null);
        } else {
            // On failure only Toggle listeners are told, through onRecordChanged(true); plain
            // listeners hear nothing.
            notifyOnlineRejected();
        }
    }

    @Override
    public void onEndOffResult(boolean success, SetOnlineStatusResponse object) {
        if (success) {
            Bundle bundle = null;
            // The bundle is built only when the response, its interceptData and rightsRecommend
            // are all non-null; otherwise listeners get onEndOff(true, null).
            if (object != null && object.interceptData != null &&
                    object.interceptData.rightsRecommend != null) {
                bundle = new Bundle();
                bundle.putParcelableArrayList("endOffDialog",
                        object.interceptData.rightsRecommend);
            }
            notifyListenersDetail(true, bundle);
        } else {
            // On failure only Toggle listeners are told, through onOnlineChanged(true).
            this.notifyOnlineChanged();
        }
    }

    private void notifyListeners(boolean online, Bundle bundle) {
        for (OnlineStateListener listener : this.listeners) {
            listener.onStartOff(online, bundle);
        }
    }

    private void notifyOnlineRejected() {
        for (OnlineStateListener listener : this.listeners) {
            if (listener instanceof Toggle) {
                ((Toggle) listener).onRecordChanged(true);
            }
        }
    }

    private void notifyListenersDetail(boolean online, Bundle bundle) {
        for (OnlineStateListener listener : this.listeners) {
            listener.onEndOff(online, bundle);
        }
    }

    private void notifyOnlineChanged() {
        for (OnlineStateListener listener : this.listeners) {
            if (listener instanceof Toggle) {
                ((Toggle) listener).onOnlineChanged(true);
            }
        }
    }

    /**
     * The flag is the static EndOffInterveneDialog.showing, so every instance shares it. Setting
     * it also sets the broad-order filter mode: true gives 1 and false gives 2.
     */
    public static class BroadOrderSwitch implements BooleanSwitch {

        @Override
        public boolean getFlag() {
            return EndOffInterveneDialog.showing;
        }

        @Override
        public void setFlag(boolean flag) {
            EndOffInterveneDialog.showing = flag;
            BroadOrderServiceProviderImpl.getInstance()
                    .setFilterMode(flag ? 1 : 2);
        }
    }
}
