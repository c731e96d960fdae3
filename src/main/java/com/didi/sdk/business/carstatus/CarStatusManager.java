/*
 * A lazily created singleton that sends the requests to switch the driver's status on (start off)
 * and off (end off), keeps the local online flag, and broadcasts results to registered callbacks.
 * requestStartOff runs a confirmation and a permission check, shows a loading dialog and sends the
 * request; offCallback handles the reply. sendOffRequest marks offPending and sends the request,
 * and each call gets its own EndOffCallback. Replies with errno 0 update online state and
 * StatusManager and then notify callbacks directly. Most other errnos go through dispatchStatus to
 * CarStatusInterceptProcessor, together with a listener that notifies the callbacks later.
 */
package com.didi.sdk.business.carstatus;

import android.content.BroadcastReceiver;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.business.api.ConfirmBridge;
import com.didi.sdk.business.api.ConfirmService;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.ErrorCodeHandler;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.OffPermissionChecker;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.PageRules;
import com.didi.sdk.business.api.StatusManager;
import com.didi.sdk.business.api.ToastManager;
import com.didi.sdk.business.view.BaseRawActivity;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.didi.sdk.foundation.tools.ServiceHelper;
import com.didi.sdk.tools.utils.ActivityUtils;
import com.didichuxing.foundation.service.ServiceRegistry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class CarStatusManager {

    /**
     * Receives responses through dispatchStatus, together with the Callback it may invoke to
     * finish the flow.
     */
    private final CarStatusInterceptProcessor dispatcher = new CarStatusInterceptProcessor();
    private static CarStatusManager instance;
    /**
     * Holds whatever setOnline last stored. Within this class it is set true only by a start reply
     * with errno 0, and false only by an end reply with errno 0.
     */
    private boolean online = false;

    /**
     * Set true at the start of sendOffRequest and cleared at the top of both EndOffCallback
     * outcomes, so it reads true only while an end-off reply is outstanding.
     */
    private boolean offPending;
    static final String ACTION_START_OFF_SUCCESS = "action_start_off_success";
    static final String ACTION_CAR_STATUS_OFF = "action_car_status_off";

    private CarStatusManager() {}

    /**
     * Synchronized so that concurrent first calls cannot create two managers with separate
     * callback lists.
     */
    public static synchronized CarStatusManager getInstance() {
        if (instance == null) {
            instance = new CarStatusManager();
        }
        return instance;
    }

    /**
     * The reply's content is handled entirely by CarStateFlavor. A failed query is ignored, with
     * no toast, log or retry.
     */
    public void fetchOffIntervene() {
        new OnlineStatusRequester().queryStatus(new NetCallback<OnlineStateServiceProvider.GetOnlineStatusResponse>() {
            @Override
            public void onSuccess(String s, OnlineStateServiceProvider.GetOnlineStatusResponse getOnlineStatusResponse) {
                CarStateFlavor.handleGetOnlineResponse(getOnlineStatusResponse);
            }

            @Override
            public void onFailure(String s, BaseNetResponse baseNetResponse) {

            }
        });
    }

    /**
     * Going online prepares ServiceHelper before starting service 4, and going offline only stops
     * it. The flag is written after the service call.
     */
    public void setOnline(boolean online) {
        if (online) {
            ServiceHelper.getInstance().prepare();
            ServiceHelper.getInstance().start(4);
        } else {
            ServiceHelper.getInstance().stop(4);
        }
        this.online = online;
    }

    public boolean getOnline() {
        return online;
    }

    /**
     * Shared handler for every requestStartOff reply. errno 0 sets online, sets status 9999 and
     * notifies callbacks with success. errno 13004 only calls handleSpecialError and notifies no
     * one. Any other errno is dispatched with a ResponseStatusListener. A null response notifies
     * no callback and only closes the dialog.
     */
    private final NetCallback<OnlineStateServiceProvider.SetOnlineStatusResponse> offCallback = new NetCallback<OnlineStateServiceProvider.SetOnlineStatusResponse>() {
        @Override
        public void onSuccess(String s, OnlineStateServiceProvider.SetOnlineStatusResponse setOnlineStatusResponse) {
            if (setOnlineStatusResponse != null) {
                if (setOnlineStatusResponse.errno == 0) {
                    CarStatusManager.getInstance().setOnline(true);
                    StatusManager.getInstance().setStatus(9999);
                    notifyStartOff(setOnlineStatusResponse);
                    LogService.getInstance()
                            .info("startOff | success");
                } else if (setOnlineStatusResponse.errno == 13004) {
                    ErrorCodeHandler.getInstance().handleSpecialError();
                } else {
                    dispatchStatus(true, setOnlineStatusResponse, new ResponseStatusListener(setOnlineStatusResponse));
                }
            }
            // Runs after every success branch, including a null response, closing the loading
            // dialog opened in requestStartOff.
            DialogManager.getInstance().dismiss();
        }

        @Override
        public void onFailure(String s, BaseNetResponse baseNetResponse) {
            // Callbacks get null, which CallbackWrapper reports as failure. The toast and log need
            // the error body, so they are skipped when it is null.
            notifyStartOff(null);
            DialogManager.getInstance().dismiss();
            if (baseNetResponse != null) {
                ToastManager.getInstance().showToast(baseNetResponse.errmsg);
                LogService.getInstance()
                        .info("startOff | errno |" + baseNetResponse.errno + "| errMsg: " + baseNetResponse.errmsg);
            }
        }
    };

    /**
     * Nothing is sent unless the confirmation succeeds and OffPermissionChecker permits it. A
     * denial notifies callbacks of failure, shows the denial message and returns early.
     */
    public void requestStartOff() {
        ConfirmService confirmService = ConfirmService.getInstance();
        confirmService.requestConfirm(confirmService.getConfig().getConfirmId(), new ConfirmBridge.Listener() {
            @Override
            public void onSuccess(ConfirmBridge.Result result) {
                if (!OffPermissionChecker.getInstance().isPermitted()) {
                    notifyStartOff(null);
                    ToastManager.getInstance().showToast(OffPermissionChecker.getInstance().getDeniedMessage());
                    OffPermissionChecker.getInstance().handleDenied();
                    return;
                }
                // These steps happen before the request: set the page id, set the activity flag,
                // clear the status state, then show a blocking loading dialog that offCallback
                // closes.
                ServiceHelper.setPageId(PageRules.getInstance().getPageId());
                ActivityUtils.setFlag(ContextProviderService.getInstance().getContext(), true);
                StatusManager.getInstance().clearState();
                DialogManager.getInstance().show(BaseRawActivity.getTopActivity(), null, false, TIMEOUT_SECONDS, null);

                // StartMode.VALUE_1 marks this as the start request; sendOffRequest uses VALUE_0.
                // The other arguments are fixed here.
                new OnlineStatusRequester().setStatus(StartMode.VALUE_1, OnSource.VALUE_0,
                        false, OffSource.VALUE_1, 0, false, offCallback);
            }

            @Override
            public void onFailure(ConfirmBridge.Result result) {
                // A failed or declined confirmation still notifies callbacks with null, so
                // listeners waiting on the start flow are released.
                notifyStartOff(null);
            }
        });
    }

    /**
     * Passed as the timeout of the loading dialog in both the start and end flows.
     */
    private static final long TIMEOUT_SECONDS = 20;

    /**
     * requestSettlementCar picks OnSource.VALUE_1, and otherwise VALUE_0. The remaining flags are
     * passed straight into the request, and showPersonalizeToastOnSuccess travels inside the
     * per-request EndOffCallback.
     */
    public void sendOffRequest(boolean requestSettlementCar,
                               @OnlineStateServiceProvider.CategoryType int categoryType,
                               @OnlineStateServiceProvider.SceneType int sceneType,
                               boolean isForce,
                               boolean showPersonalizeToastOnSuccess,
                               boolean applyForcedState) {
        // Set before the dialog and request so that getOffPending is already true while the reply
        // is pending.
        offPending = true;
        DialogManager.getInstance().show(BaseRawActivity.getTopActivity(), null, false, TIMEOUT_SECONDS, null);
        new OnlineStatusRequester().setStatus(StartMode.VALUE_0, requestSettlementCar ? OnSource.VALUE_1 : OnSource.VALUE_0,
                isForce, categoryType, sceneType, applyForcedState, new EndOffCallback(showPersonalizeToastOnSuccess));
    }

    /**
     * Online state and status 10000 are updated before callbacks are notified, so a callback that
     * reads getOnline already sees false. setOnline(false) also stops service 4.
     */
    private void finishEndOff(OnlineStateServiceProvider.SetOnlineStatusResponse response, boolean showPersonalizeToastOnSuccess) {
        getInstance().setOnline(false);
        StatusManager.getInstance().setStatus(10000);
        notifyEndOff(response);
        if (showPersonalizeToastOnSuccess) {
            ToastManager.getInstance()
                    .showToast(ContextProviderService.getInstance().getContext().getString(R.string.driver_sdk_stop_order));
        }
        LogService.getInstance()
                .info("endOff | success");
    }

    /**
     * Returns the processor's result, although the callers in this class ignore it.
     */
    boolean dispatchStatus(boolean isStart, OnlineStateServiceProvider.SetOnlineStatusResponse response, Callback callback) {
        return dispatcher.handle(isStart, response, callback);
    }

    /**
     * Passed after a successful end-off, where finishEndOff has already notified callbacks, so
     * anything the processor invokes adds no second notification.
     */
    private class NoopStatusListener implements Callback {

        @Override
        public void onStartOff(boolean popByUser) {

        }

        @Override
        public void onEndOff(boolean popByUser) {

        }
    }

    /**
     * Keeps the failing response so that, whenever the processor calls back, registered callbacks
     * receive it. Because its errno is non-zero, each wrapper reports isSuccess false; for
     * example, errno 5 reaches onStartOffResult(false, response).
     */
    private class ResponseStatusListener implements Callback {

        private OnlineStateServiceProvider.SetOnlineStatusResponse response;

        public ResponseStatusListener(OnlineStateServiceProvider.SetOnlineStatusResponse response) {
            this.response = response;
        }

        @Override
        public void onStartOff(boolean popByUser) {
            // A user-triggered pop also records the tracking event before the callbacks are
            // notified.
            if (popByUser) {
                CarStatusOmegaUtil.kf_home_orderInErrCard_sw();
            }
            notifyStartOff(response);
        }

        @Override
        public void onEndOff(boolean popByUser) {
            notifyEndOff(response);
        }
    }

    public boolean getOffPending() {
        return offPending;
    }

    private class EndOffCallback implements NetCallback<OnlineStateServiceProvider.SetOnlineStatusResponse> {

        private final boolean showPersonalizeToastOnSuccess;

        EndOffCallback(boolean showPersonalizeToastOnSuccess) {
            this.showPersonalizeToastOnSuccess = showPersonalizeToastOnSuccess;
        }

        @Override
        public void onSuccess(String s, OnlineStateServiceProvider.SetOnlineStatusResponse setOnlineStatusResponse) {
            // Cleared first on every path. A null response then returns before the dialog is
            // dismissed or any callback is notified.
            offPending = false;
            if (setOnlineStatusResponse == null) {
                return;
            }
            // errno 0 finishes locally and then still passes the response to the processor. errno
            // -1011 shows the intercept dialog without notifying callbacks. Other errnos let the
            // processor drive notification through ResponseStatusListener.
            if (setOnlineStatusResponse.errno == 0) {
                finishEndOff(setOnlineStatusResponse, showPersonalizeToastOnSuccess);
                dispatchStatus(false, setOnlineStatusResponse, new NoopStatusListener());
            } else if (setOnlineStatusResponse.errno == -1011) {
                handleForceOff(setOnlineStatusResponse);
            } else {
                dispatchStatus(false, setOnlineStatusResponse, new ResponseStatusListener(setOnlineStatusResponse));
            }
            DialogManager.getInstance().dismiss();
        }

        @Override
        public void onFailure(String s, BaseNetResponse baseNetResponse) {
            // Callbacks receive null, which means failure. The toast and log appear only when an
            // error body exists.
            offPending = false;
            notifyEndOff(null);
            DialogManager.getInstance().dismiss();
            if (baseNetResponse != null) {
                ToastManager.getInstance().showToast(baseNetResponse.errmsg);
                LogService.getInstance()
                        .info("endOff | errno |" + baseNetResponse.errno + "| errMsg: " + baseNetResponse.errmsg);
            }
        }

        /**
         * Uses the InterceptDialogProvider found through ServiceRegistry to show the response's
         * interceptData over the top activity. If the lookup yields null, nothing is shown.
         * Whatever the dialog returns goes to handleInterceptResult.
         */
        private void handleForceOff(OnlineStateServiceProvider.SetOnlineStatusResponse response) {

            FragmentActivity activity = ContextProviderService.getInstance().getTopActivity();
            com.didi.sdk.business.carstatus.InterceptDialogProvider interceptDialogProvider = ServiceRegistry.find(
                            com.didi.sdk.business.carstatus.InterceptDialogProvider.class)
                    .get();
            if (interceptDialogProvider != null) {
                interceptDialogProvider.showIntercept(activity, response.interceptData, (code, subCode, message) -> {
                    handleInterceptResult(code, subCode, message);
                });
            }
        }

        /**
         * Ignores code, subCode and message. With a current scene config it requests a forced
         * config derived from that config; with none, it does nothing.
         */
        private static void handleInterceptResult(int code, int subCode, String message) {
            OnlineStateServiceProvider.SceneConfig oldConfig = DriverStateService.getInstance().getSceneConfig();
            if (oldConfig != null) {
                OnlineStateServiceProvider.SceneConfig forcedConfig =
                        ((OnlineStateServiceProvider.SceneConfig) null).createForced(oldConfig);
                DriverStateService.getInstance().requestScene(forcedConfig);
            }
        }
    }

    public interface StatusCallback {
        /**
         * 处理上班状态变更
         *
         * @param isSuccess 是否成功
         * @param response  onSuccess, 服务端的返回，onFailure ，null
         */
        void onStartOffResult(boolean isSuccess, OnlineStateServiceProvider.SetOnlineStatusResponse response);

        /**
         * 处理下班状态变更
         *
         * @param isSuccess true:下班成功
         * @param response  onSuccess, 服务端的返回，onFailure ，null
         */
        void onEndOffResult(boolean isSuccess, OnlineStateServiceProvider.SetOnlineStatusResponse response);
    }


    /**
     * Keyed by the hashCode of the object the caller registered, and every stored value is a
     * CallbackWrapper. Because SparseArray keeps one value per key, registering the same callback
     * twice, or two callbacks with equal hash codes, leaves only the later one.
     */
    private final SparseArray<CallbackWrapper> callbacks = new SparseArray<>(10);

    /**
     * The key is taken before wrapping, so removeCallback with the same original object finds the
     * entry. A CallbackWrapper passed in is stored as it is.
     */
    public void addCallback(StatusCallback callback) {
        if (callback == null) {
            return;
        }
        int hash = callback.hashCode();
        if (callback instanceof CallbackWrapper) {
            callbacks.append(hash, (CallbackWrapper) callback);
        } else {
            callbacks.append(hash, new CallbackWrapper(callback));
        }
    }

    public void removeCallback(StatusCallback callback) {
        if (callback == null) {
            return;
        }
        int hash = callback.hashCode();
        callbacks.remove(hash);
    }

    public void clearCallbacks() {
        callbacks.clear();
    }

    private void notifyStartOff(OnlineStateServiceProvider.SetOnlineStatusResponse response) {
        // SparseArray orders entries by key, so callbacks run from highest hash to lowest, not in
        // registration order.
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            CallbackWrapper callback = callbacks.valueAt(i);
            if (callback != null) {
                callback.onStartOff(response);
            }
        }
    }

    private void notifyEndOff(OnlineStateServiceProvider.SetOnlineStatusResponse response) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            CallbackWrapper callback = callbacks.valueAt(i);
            if (callback != null) {
                callback.onEndOff(response);
            }
        }
    }

    /**
     * Registers receivers for the two action constants through BroadcastHelper.
     */
    static void registerStartOffReceiver(BroadcastReceiver receiver) {
        BroadcastHelper.register(receiver, ACTION_START_OFF_SUCCESS);
    }

    static void registerCarStatusOffReceiver(BroadcastReceiver receiver) {
        BroadcastHelper.register(receiver, ACTION_CAR_STATUS_OFF);
    }

    /**
     * requestStartOff uses VALUE_1 and sendOffRequest uses VALUE_0.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface StartMode {
        int VALUE_0 = 0;
        int VALUE_1 = 1;
    }

    /**
     * sendOffRequest chooses VALUE_1 when requestSettlementCar is true. requestStartOff always
     * uses VALUE_0.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface OnSource {
        int VALUE_0 = 0;
        int VALUE_1 = 1;
    }

    /**
     * Only VALUE_1 is used in this class, by requestStartOff.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface OffSource {
        int VALUE_1 = 1;
        int VALUE_0 = 0;
    }

}
