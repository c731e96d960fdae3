/*
 * Runs one state-detection request at a time and publishes its outcome as local broadcasts: begin
 * when started, result when a response arrives in time, and timeout after 20 seconds without one.
 * The items to report come from config keys. Each server response is merged onto those items, so
 * the reported items follow that config list whatever the server returns. Receivers fetch the
 * outcome through getCurrentResult after the result broadcast. A response that arrives after the
 * timeout leaves currentResult unchanged.
 */
package com.didi.sdk.business.statedetect;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.business.api.ConfigManager;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.statedetect.model.StateDetectResult;
import com.didi.sdk.business.statedetect.request.StateDetectRequest;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.tools.utils.TextUtil;
import com.didi.sdk.tools.utils.ThreadUtil;

/**
 * StateDetectManager
 * <p>
 * 状态检测管理器
 * <p>
 */
public final class StateDetectManager {
    public static final String timeoutAction = "ride.intent.action.detect.timeout";

    public static final String resultAction = "ride.intent.action.detect.result";

    private static final long timeoutMillis = 20000L;

    public static final String beginAction = "ride.intent.action.detect.begin";

    private static StateDetectManager instance;

    private StateDetectManager() {
    }

    /**
     * Sets timedOut so that a later response is ignored by start's callback, then broadcasts the
     * timeout. currentResult keeps its previous value.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogService.getInstance().info("mTimeoutRunnable");
            timedOut = true;
            sendTimeoutBroadcast();
        }
    };

    /**
     * An empty result until the first response or failure is handled.
     */
    private StateDetectResult currentResult = new StateDetectResult();

    private boolean timedOut = false;

    /**
     * Both fallback results are built once, when the singleton is created, so the context provider
     * must already hold a context at that point.
     */
    private final StateDetectResult configResult = buildConfigResult();

    private final StateDetectResult errorResult = buildErrorResult();

    /**
     * Reads check_driver_status_item_0 through _9 and stops at the first empty name. For example,
     * if _0 and _1 are set and _2 is empty, only two items are added, even when _3 is set. With no
     * names at all, one network item keyed _0 is added, so the item list is never empty. Each call
     * builds new objects, which lets mergeResult change its copy without touching configResult.
     */
    private StateDetectResult buildConfigResult() {
        StateDetectResult result = new StateDetectResult();
        StateDetectResult.StateDetectData data = new StateDetectResult.StateDetectData();
        for (int i = 0; i < 10; i++) {
            String name = ConfigManager.getInstance().getConfigProvider().getString("check_driver_status_item_" + i);
            if (TextUtil.isEmpty(name)) break;

            StateDetectResult.StateSubItem subItem = new StateDetectResult.StateSubItem();
            subItem.mName = name;
            subItem.mKey = "check_driver_status_item_" + i;
            data.mSubItems.add(subItem);
        }

        if (data.mSubItems.size() == 0) {
            StateDetectResult.StateSubItem subItem = new StateDetectResult.StateSubItem();
            subItem.mName = ContextProviderService.getInstance().getContext().getString(R.string.state_detect_network);
            subItem.mKey = "check_driver_status_item_0";
            data.mSubItems.add(subItem);
        }
        result.mData = data;
        return result;
    }

    /**
     * Marks the whole result and its first item as failed (status 1) and gives that item one
     * default network detail. This relies on buildConfigResult always returning at least one item.
     */
    private StateDetectResult buildErrorResult() {
        StateDetectResult result = buildConfigResult();
        result.mData.mStatus = 1;
        result.mData.mSummary = ContextProviderService.getInstance().getContext().getString(R.string.state_detect_default_error_summary);
        result.mData.mSubItems.get(0).mStatus = 1;

        StateDetectResult.StateDetail detail = new StateDetectResult.StateDetail();
        detail.mContent = ContextProviderService.getInstance().getContext().getString(R.string.state_detect_default_network_content);
        result.mData.mSubItems.get(0).mDetails.add(detail);
        return result;
    }

    /**
     * A null response or a response with null data maps to a new error result. Otherwise the
     * overall status and summary are copied, and an empty summary is replaced by the default text
     * for normal (0) or error (any other value).
     */
    private StateDetectResult mergeResult(StateDetectResult source) {
        if (source != null && source.mData != null) {
            StateDetectResult merged = buildConfigResult();
            merged.mData.mStatus = source.mData.mStatus;
            merged.mData.mSummary = source.mData.mSummary;
            if (TextUtil.isEmpty(merged.mData.mSummary)) {
                if (merged.mData.mStatus == 0) {
                    merged.mData.mSummary = ContextProviderService.getInstance().getContext().getString(
                            R.string.state_detect_default_normal_summary);
                } else {
                    merged.mData.mSummary = ContextProviderService.getInstance().getContext().getString(
                            R.string.state_detect_default_error_summary);
                }
            }

            // Each configured item takes status, details and action from the first response item
            // with the same key; the details and action are assigned, not copied. Response items
            // with unknown keys are dropped, and configured items with no match keep their
            // defaults. For example, with config keys _0 and _1 and a response holding only _1
            // with status 1, only _1 changes.
            if (source.mData.mSubItems != null && source.mData.mSubItems.size() > 0) {
                for (StateDetectResult.StateSubItem subItem : merged.mData.mSubItems) {
                    if (TextUtil.isEmpty(subItem.mKey)) {
                        continue;
                    }

                    for (StateDetectResult.StateSubItem subItemResult : source.mData.mSubItems) {
                        if (subItem.mKey.equals(subItemResult.mKey)) {
                            subItem.mStatus = subItemResult.mStatus;
                            subItem.mDetails = subItemResult.mDetails;
                            subItem.mActionInfo = subItemResult.mActionInfo;
                            break;
                        }
                    }
                }
            } else {
                if (merged.mData.mStatus == 0) {
                    merged.mData.mSubItems.get(0).mStatus = 0;
                } else {
                    merged.mData.mSubItems.get(0).mStatus = 1;
                    StateDetectResult.StateDetail detail = new StateDetectResult.StateDetail();
                    detail.mContent = ContextProviderService.getInstance().getContext().getString(R.string.state_detect_default_network_content);
                    merged.mData.mSubItems.get(0).mDetails.add(detail);
                }
            }
            return merged;
        }

        return buildErrorResult();
    }

    public static synchronized StateDetectManager getInstance() {
        if (instance == null) {
            instance = new StateDetectManager();
        }
        return instance;
    }

    /**
     * Any pending timeout from an earlier start is removed first so that it cannot fire during
     * this run. timedOut is reset only inside startTimeout, after the request is sent. A callback
     * sees timedOut false unless the 20-second timer has fired, and it then cancels that timer so
     * the timeout broadcast is not sent.
     */
    public void start() {
        cancelTimeout();
        StateDetectRequest request = new StateDetectRequest();
        request.send(new NetCallback<StateDetectResult>() {
            @Override
            public void onFailure(String url, BaseNetResponse failure) {
                if (!timedOut) {
                    // A failure reports the prebuilt errorResult instance, not a fresh copy.
                    currentResult = errorResult;
                    cancelTimeout();
                    sendResultBroadcast();
                }
            }

            @Override
            public void onSuccess(String url, StateDetectResult data) {
                if (!timedOut) {
                    currentResult = mergeResult(data);
                    cancelTimeout();
                    sendResultBroadcast();
                }
            }
        });

        startTimeout();
        sendBeginBroadcast();
    }

    public StateDetectResult getCurrentResult() {
        return currentResult;
    }

    public StateDetectResult getConfigResult() {
        return configResult;
    }

    public StateDetectResult getErrorResult() {
        return errorResult;
    }

    /**
     * Clears the flag before arming the timer so that responses to this run are accepted.
     */
    private void startTimeout() {
        timedOut = false;
        ThreadUtil.postDelayed(timeoutRunnable, timeoutMillis);
    }

    private void cancelTimeout() {
        ThreadUtil.removeCallbacks(timeoutRunnable);
    }

    private void sendBeginBroadcast() {
        LocalBroadcastManager.getInstance(ContextProviderService.getInstance().getContext())
                .sendBroadcast(new Intent(beginAction));
    }

    private void sendTimeoutBroadcast() {
        LocalBroadcastManager.getInstance(ContextProviderService.getInstance().getContext())
                .sendBroadcast(new Intent(timeoutAction));
    }

    private void sendResultBroadcast() {
        LocalBroadcastManager.getInstance(ContextProviderService.getInstance().getContext())
                .sendBroadcast(new Intent(resultAction));
    }
}
