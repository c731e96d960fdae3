/*
 * Drives the trip-end detail page. The host is either a TripEndDetailView (Activity) or a
 * TripEndCancelView (Fragment), and the constructor fixes which one once. Page state comes from
 * the TripEndModel passed in, and the bind methods copy its order into whichever typed view is
 * set. When the page shows, a face-verification check runs first. From there the flow leads to
 * discarding, failing verification, opening a guide page or proceeding to pay, and each of these
 * finishes the host activity and clears the current order id. A delayed auto-jump scheduled in
 * showEndTripPage reopens the destination dialog. Only the Activity host listens for payment
 * broadcasts, registered in reloadPage and unregistered in finishPage.
 */
package com.peltelin.driver.order_serving.tripend.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.FaceVerify;
import com.didi.sdk.business.api.FaceVerifyManager;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.OrderSubmitter;
import com.didi.sdk.business.api.PaymentStateManager;
import com.didi.sdk.business.api.SpStore;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.modesettings.OmegaTracker;
import com.didi.sdk.tools.utils.ThreadUtil;
import com.peltelin.driver.R;
import com.peltelin.driver.app.AppContext;
import com.peltelin.driver.order_serving.cancel.OrderCancelManager;
import com.peltelin.driver.order_serving.tripend.TripEndContract;
import com.peltelin.driver.order_serving.tripend.pojo.SoterDetail;
import com.peltelin.driver.order_serving.tripend.state.TripEndStateHelper;
import com.peltelin.driver.order_serving.tripend.view.TripEndCancelView;
import com.peltelin.driver.order_serving.tripend.view.TripEndDetailView;
import com.peltelin.driver.util.StringUtil;

/**
 * Presenter of the trip-end detail page,
 * hosted either by an Activity or by a Fragment view.
 */
public class TripEndDetailPresenter implements TripEndContract.TripEndView {

    /**
     * Host of the page, kept whatever its type so finishActivity can close its host activity; it
     * stays null if the constructor got null.
     */
    private TripEndContract.TripEndComponent view;

    // type
    private static final int TYPE_ACTIVITY = 1;
    private static final int TYPE_FRAGMENT = 2;
    /**
     * TYPE_ACTIVITY or TYPE_FRAGMENT; it stays 0 when the view is neither type, so reloadPage and
     * finishPage do nothing and both typed references stay null.
     */
    private int viewType;
    private TripEndDetailView activityView;
    private TripEndCancelView fragmentView;
    /**
     * Holds the TripEndModel passed to the constructor and returned by getModel; all order, tag
     * and face data is read from its state.
     */
    private TripEndContract.TripEndModel presenter;

    private static final String LOG_TAG = "TripEndDetailPresenter -> ";

    /**
     * Face status value that makes checkFaceVerify send the driver to the guide page or face
     * verification instead of straight to payment.
     */
    private static final int FACE_STATUS_CODE = 4;
    /**
     * One shared instance, so removeCallbacks cancels exactly the runnable that showEndTripPage
     * posted.
     */
    private final Runnable autoJumpRunnable = this::onAutoJump;

    /**
     * The view type is fixed here and the view gets this presenter back through setPresenter; the
     * model is stored even when view is null.
     */
    public TripEndDetailPresenter(TripEndContract.TripEndComponent view, TripEndContract.TripEndModel presenter) {
        if (view != null) {
            this.view = view;
            if (view instanceof TripEndDetailView) {
                this.viewType = TYPE_ACTIVITY;
                this.activityView = (TripEndDetailView) view;
                this.activityView.setPresenter(this);
            } else if (view instanceof TripEndCancelView) {
                this.viewType = TYPE_FRAGMENT;
                this.fragmentView = (TripEndCancelView) view;
                this.fragmentView.setPresenter(this);
            }
        }
        this.presenter = presenter;
    }

    private void onAutoJump() {
        showCancelDialog();
    }

    /**
     * Only valid for a Fragment host, since fragmentView is set only for a TripEndCancelView; the
     * order is passed twice, the second time with the model's supported scene from getStatus.
     */
    public void bindFragmentData(TripEndStateHelper data) {
        fragmentView.setOrderSerial(data.getTag());
        fragmentView.onOrderLoaded(data.getOrder());
        fragmentView.onOrderLoadedWithAction(data.getOrder(), getModel().getStatus());
    }

    @Override
    public void reloadPage() {
        // only the Activity view listens for payment broadcasts
        if (viewType == TYPE_ACTIVITY) {
            registerPaymentReceiver();
        }
    }

    @Override
    public void finishPage() {
        // only the Activity view listens for payment broadcasts
        if (viewType == TYPE_ACTIVITY) {
            LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(paymentReceiver);
        }
    }

    /**
     * Only valid for an Activity host; activityView is null for any other host.
     */
    public void bindActivityData(TripEndStateHelper data) {
        activityView.bindHeader(data.getOrder());
        activityView.setOrderSerial(data.getTag());
        activityView.bindOrder(data.getOrder());
    }

    /**
     * Returns the model.
     *
     * @return the model of this page
     */
    @Override
    public TripEndContract.TripEndModel getModel() {
        return presenter;
    }

    // ====================================================== local ===========

    private void registerPaymentReceiver() {
        // Listens only for the payment action; onReceive then filters the broadcasts by order id.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GET_PAYMENT");
        LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(paymentReceiver, filter);
    }

    private BroadcastReceiver paymentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent response) {
            if (context == null
                    || response == null
                    || response.getAction() == null) {
                return;
            }
            // action = net payment data
            if ("ACTION_GET_PAYMENT".equals(response.getAction())) {
                // current oid during pay
                String oid = response.getStringExtra("params_oid");
                // order id of this page
                String tag = getModel() != null ? getModel().getState().getTag() : null;
                // Forwards the payment only when the broadcast's order id matches this page's tag,
                // so payments for other orders are ignored.
                if (StringUtil.isEqual(tag, oid)) {
                    LogService.getInstance().info("onReceive " + "ACTION_GOT_PAYMENT");
                    // transfer to activity
                    activityView.updatePayFromIntent(response);
                }
            }
        }
    };

    /**
     * Clears the cached order id and checks pending cancellations.
     */
    private void clearPendingState() {
        // Shared tail of the exit paths that close the page; hideLoading clears the id too but
        // skips the pending-cancel check.
        OrderServingService.getInstance().getCurrentOrder().setOrderId(null);
        OrderCancelManager.getInstance().checkAndShowPendingCancel();
    }

    // ====================================================== driver UI =========

    interface ContinueCallback {
        void finishOrContinue();
    }


    /**
     * shows the destination dialog, then discards the order
     */
    @Override
    public void onDiscardClicked() {
        // Stops a pending auto-jump so the cancel dialog is not shown over the discard dialog or
        // after the page closes.
        ThreadUtil.removeCallbacks(autoJumpRunnable);

        showDestDialog(AppContext.getApplication().getString(R.string.trip_end_order_discard), this::discardOrder);
    }

    /**
     * discard order
     */
    private void discardOrder() {
        // Order of steps: request the discard scene, finish the host, then clear the order id and
        // check pending cancels.
        DriverStateService.getInstance()
                .requestScene(OnlineStateServiceProvider.SceneConfig.createDiscardScene());

        finishActivity();

        clearPendingState();
    }

    /**
     * page show
     */
    @Override
    public void onPageShow() {

        checkFaceVerify();
    }

    /**
     * check face verify
     */
    private void checkFaceVerify() {
        // Status 4 with a guide page opens the page and leaves; status 4 without one starts face
        // verification and waits for onFaceVerified; any other status or missing face data pays at
        // once.
        SoterDetail.Face face = getModel().getState().getSoterFace();
        if (face != null && face.status == FACE_STATUS_CODE) {
            if (!TextUtils.isEmpty(face.guidePage)) {
                OrderSubmitter.getInstance().openWebPage(ContextProviderService.getInstance().getContext(), face.guidePage);
                ThreadUtil.removeCallbacks(autoJumpRunnable);

                finishActivity();

                clearPendingState();

                return;
            }

            // The page stays open until the verification result arrives in onFaceVerified.
            FaceVerifyManager.getInstance().startVerify(new FaceVerify.Request.Builder()
                    .setTitle(face.title)
                    .setContent(face.content)
                    .setBizCode(face.bizCode)
                    .setFaceSession(face.faceSession)
                    .build(), this::onFaceVerified);
        } else {
            proceedToPay();
        }
    }

    private void onFaceVerified(FaceVerify.Result result) {
        // On failure, the result code is logged and the strict scene requested before the page
        // closes like the other exits.
        if (result.isSuccess()) {
            proceedToPay();
        } else {
            LogService.getInstance().info(LOG_TAG, "face verify fail, faceResultCode is " + result.faceResultCode);
            DriverStateService.getInstance()
                    .requestScene(OnlineStateServiceProvider.SceneConfig.createStrictScene21());

            finishActivity();

            clearPendingState();
        }
    }

    private void proceedToPay() {
        ThreadUtil.removeCallbacks(autoJumpRunnable);

        // An offline driver is put online; only an online driver with a payment in progress gets
        // the pay-done flag stored.
        if (!DriverStateService.getInstance().isOnline()) {
            DriverStateService.getInstance().goOnline();
        } else if (PaymentStateManager.getInstance().isPaymentInProgress()) {
            SpStore.getInstance().put(SpStore.getInstance().getKeys().getPayDoneKey(), true);
        }

        finishActivity();

        clearPendingState();
    }

    @Override
    public void showEndTripPage() {
        if (getModel() != null && getModel().getState() != null) {
            // auto jump
            SoterDetail.Face face = getModel().getState().getSoterFace();
            // Delays under 1000 are ignored; for example autoJumpIn 3000 posts the runnable with
            // delay 3000, after which showCancelDialog runs and, once the dialog is answered,
            // onPageShow repeats the face check.
            if (face != null && face.autoJumpIn >= 1000) {
                ThreadUtil.postDelayed(autoJumpRunnable, face.autoJumpIn);
            }
        }
    }

    /**
     * shows the destination dialog, then continues as on page show
     */
    @Override
    public void showCancelDialog() {
        showDestDialog(AppContext.getApplication().getString(R.string.trip_end_order_dest_desc_done), this::onPageShow);
    }

    @Override
    public void hideLoading() {
        // Unlike clearPendingState, this clears the order id without checking pending
        // cancellations.
        finishActivity();
        OrderServingService.getInstance().getCurrentOrder().setOrderId(null);
    }

    private void showDestDialog(String buttonName, ContinueCallback continueCallback) {
        // Empty when the model or its order is missing, which skips the dialog.
        String dest = getModel() != null && getModel().getState().getOrder() != null ?
                getModel().getState().getOrder().destRemind : "";
        // A Fragment host has no activityView, so it continues at once without a dialog.
        if (StringUtil.isEmpty(dest) || activityView == null) {
            continueCallback.finishOrContinue();
        } else {
            DialogServiceProvider.DialogInfo.Builder builder = buildDestDialog(buttonName, dest);
            // The callback runs from the dialog's click listener, so the single button leads to
            // the next step.
            OmegaTracker.showDialog(activityView.getHostActivity(), builder.build(), (id, which, info) -> continueCallback.finishOrContinue());
        }
    }

    private DialogServiceProvider.DialogInfo.Builder buildDestDialog(String leftText, String title) {
        DialogServiceProvider.DialogInfo.Builder builder = new DialogServiceProvider.DialogInfo.Builder()
                .setMessage(title)
                .setCancelable(true);
        // The dialog has one dismissing button of type 2 with the caller's text, and the
        // destination reminder is its message.
        builder.addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                .setText(leftText)
                .setDismiss(true)
                .setType(2)
                .build()
        );
        return builder;
    }

    private void finishActivity() {
        // Does nothing when there is no view or no host activity.
        if (view != null && view.getHostActivity() != null) {
            view.getHostActivity().finish();
        }
    }
}
