/*
 * Base fragment for the broad-order screens. It handles four jobs for its subclasses: forwarding
 * to the host activity, the loading dialog, the order-grab result flow and a delayed
 * bring-to-front check. The grab flow runs in three steps. striveOrder asks the serving API for
 * the order's status, picks a success message and, when a status arrives, finishes the activity.
 * playResultTips then queues an optional sound plus the message text on PendingRequestManager. The
 * app context and three pixel sizes are resolved once and shared by every subclass instance.
 */
package com.didi.sdk.business.broadorder.view.show;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.api.serving.ServingApi;
import com.didi.sdk.business.api.serving.state.ServingStatus;
import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.broadorder.R;
import com.didi.sdk.business.broadorder.model.BroadOrderStriveResult;
import com.didi.sdk.business.broadorder.view.BroadOrderActivity;
import com.didi.sdk.foundation.tools.MessageCenter;
import com.didi.sdk.tools.utils.ActivityUtils;
import com.didi.sdk.tools.utils.ThreadUtil;
import com.didi.sdk.tools.widgets.loading.KfLoadingDialog;
import com.didi.sdk.business.api.AppStateService;

import java.util.ArrayList;
import java.util.List;

public class BaseBroadOrderFragment extends Fragment {
    private static final String TAG = "BaseBroadOrderFragment -> ";
    protected final Context appContext;
    private KfLoadingDialog loadingDialog;

    protected static final int cardHeightPx;
    protected static final int smallSpacePx;
    protected static final int mediumSpacePx;

    static {
        // Runs when the class is first loaded, so ContextProviderService must already hold a
        // context by then. The values are then fixed for every instance.
        Resources res = ContextProviderService.getInstance().getContext().getResources();
        smallSpacePx = res.getDimensionPixelSize(R.dimen._10_dp);
        mediumSpacePx = res.getDimensionPixelSize(R.dimen._15_dp);
        cardHeightPx = res.getDimensionPixelSize(R.dimen._125_dp);
    }

    public BaseBroadOrderFragment() {
        appContext = ContextProviderService.getInstance().getContext();
    }

    @Override
    public void onDestroy() {
        releaseLoading();
        super.onDestroy();
    }

    /**
     * 跳转页面
     * 需要时BroadOrderActivity Context
     */
    protected void forwardPage(Fragment fromFragment) {
        //校验，可能因为状态问题，会被回收
        FragmentActivity activity = getActivity();
        // The hosting activity may already be finishing or recycled; forwarding is dropped with a
        // warning rather than touching it.
        if (ActivityUtils.isUnavailable(activity)) {
            LogService.getInstance().warn(TAG + "Cancel forward page. (illegal activity state)");
            return;
        }

        // Only BroadOrderActivity knows how to forward; any other host silently ignores the call.
        if (activity instanceof BroadOrderActivity) {
            ((BroadOrderActivity) activity).forward(fromFragment);
        }
    }

    /**
     * 展示等待层
     */
    protected void showLoading() {
        // The returned dialog is stored so releaseLoading and isLoadingShowing can act on it.
        // Calling this twice overwrites the earlier reference.
        loadingDialog = DialogManager.getInstance().showLoading(getActivity(), "", false);
    }

    /**
     * 释放等待层
     */
    protected void releaseLoading() {
        // Dismisses the dialog this fragment kept, then also asks DialogManager to clear any
        // loading it shows for the activity, so both paths end dismissed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        DialogManager.getInstance().dismissLoading(getActivity());
    }

    protected boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * finish承载的Activity
     */
    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Callers pass -1 or lower for pendingPriority to use the manager's default priority (see
     * playResultTips). format is inserted into the success string.
     */
    protected void striveOrder(String orderId, final BroadOrderStriveResult result, final String format, final boolean enablePlaySound, int pendingPriority) {
        OrderServingService.getInstance().getServingApi().queryStatus(orderId, true, new ServingApi.StatusCallback() {
            @Override
            public void onStatus(ServingStatus status) {
                // Only the status path finishes the host activity; onError plays the tips but
                // leaves the activity open.
                finishActivity();

                String msg = appContext.getString(R.string.jiedan_success, format);
                // When the serving status reports the map as enabled, the alternate success string
                // replaces the default one, still formatted with the same value.
                if (status.isMapEnabled()) {
                    msg = appContext.getString(R.string.tekuai_jiedan_success, format);
                }
                playResultTips(result, enablePlaySound, pendingPriority, msg);
            }

            @Override
            public void onError() {
                playResultTips(result, enablePlaySound, pendingPriority, appContext.getString(R.string.jiedan_success, format));
            }
        });
    }

    private void playResultTips(BroadOrderStriveResult result, boolean enablePlaySound, int pendingPriority, String orderHandledTips) {
        // The raw list mixes an Integer sound resource and a String text, in play order: sound
        // first, then the message.
        List pendingList = new ArrayList();
        if (enablePlaySound) {
            pendingList.add(R.raw.broadorder_accept_succeed);
        }

        // A non-empty reason from the grab result takes precedence over the success text. For
        // example, with sound on and an empty reason the list becomes [accept sound id, success
        // message].
        if (!TextUtils.isEmpty(result.getReason())) {
            pendingList.add(result.getReason());
        } else {
            pendingList.add(orderHandledTips);
        }

        // 0 and above select the prioritised play overload; any negative value falls back to the
        // default.
        if (pendingPriority > -1) {
            PendingRequestManager.getInstance().play(pendingList, pendingPriority);
        } else {
            PendingRequestManager.getInstance().play(pendingList);
        }
    }

    protected void startBringToFront() {
        // Schedules one check after 10,000 ms (10 s) tied to this fragment's lifecycle.
        new BringToFrontTask(getLifecycle()).scheduleRun(BringToFrontTask.timeoutMillis);
    }

    public class BringToFrontTask implements LifecycleObserver, Runnable {
        private static final int timeoutMillis = 10_000;

        /**
         * Registers on construction so the ON_DESTROY handler below can cancel the pending run.
         */
        private BringToFrontTask(Lifecycle lifecycle) {
            lifecycle.addObserver(this);
        }

        void scheduleRun(long delayMillis) {
            ThreadUtil.runDelayed(this, delayMillis);
        }

        @Override
        public void run() {
            // getContext() being non-null means the outer fragment is still attached. The app is
            // brought to front only if it is in the background at that moment.
            if (getContext() != null && !AppStateService.getInstance().isAppForeground()) {
                MessageCenter.bringAppToFront();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Removes this same Runnable instance, so a destroyed fragment never triggers the
            // delayed bring-to-front.
            ThreadUtil.removeCallbacks(BringToFrontTask.this);
        }
    }
}
