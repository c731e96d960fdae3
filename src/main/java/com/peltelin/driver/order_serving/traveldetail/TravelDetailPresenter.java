/*
 * Backs a trip detail screen: it fetches trip info for an order id, wraps a successful response in
 * a TravelDetailModel and passes its detail info to the view. Operation buttons from that response
 * are run at once or after an alert dialog, and dispatchOperation routes them by page_type.
 * Broadcast intents that handleIntent receives close the screen, for cancellations only when the
 * order belongs to the loaded trip. The stored model is shared state: findOrderInfo and
 * containsOrder find nothing until a load has succeeded. The last alert dialog is kept in a field
 * so that onDestroy can dismiss it.
 */
package com.peltelin.driver.order_serving.traveldetail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.OrderInfoService;
import com.didi.sdk.business.api.OrderSubmitter;
import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.api.ToastManager;
import com.peltelin.driver.other.upgrade.CommonDialog;
import com.didi.sdk.business.view.dialog.bottom_style.KfDialogFactory;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.tools.utils.ActivityUtils;
import com.didi.sdk.tools.utils.StringUtils;
import com.didi.sdk.tools.utils.DoubleClickUtil;
import com.peltelin.driver.R;
import com.peltelin.driver.app.DriverApplication;
import com.peltelin.driver.order_serving.OrderInfoProvider;
import com.peltelin.driver.order_serving.modifydestination.model.RequestModifyDestinationModel;
import com.peltelin.driver.order_serving.request.TripInfoRequest;
import com.peltelin.driver.order_serving.serving.model.NOrderInfo;
import com.peltelin.driver.order_serving.serving.util.OrderServingHelper;
import com.peltelin.driver.order_serving.traveldetail.model.NTripInfoResponse;
import com.peltelin.driver.order_serving.traveldetail.model.TravelDetailModel;
import com.peltelin.driver.util.CancelAlarmHelper;
import com.peltelin.driver.util.TripUiHelper;

/**
 * Presenter half of TravelDetailContract; it talks to the screen only through the View interface
 * it is given.
 */
public class TravelDetailPresenter implements TravelDetailContract.Presenter {

    private static final String TAG = "TravelDetailPresenter -> ";

    private final TravelDetailContract.View view;

    /**
     * Read only by dismissDialogs, which dismisses it and clears it when it is showing.
     */
    private CommonDialog                dialog;
    /**
     * Holds the dialog from the latest showAlertDialog call; each new alert replaces it, so
     * onDestroy dismisses only the most recent one.
     */
    private DialogFragment              fragmentDialog;

    /**
     * Stays null until a load returns errno 0 while the view still has an activity; a later
     * successful load replaces it.
     */
    private TravelDetailModel           travelDetailModel;

    public TravelDetailPresenter(TravelDetailContract.View view) {
        this.view = view;
        // Registering here lets the view call back into the presenter as soon as the presenter is
        // built.
        this.view.setPresenter(this);
    }

    @Override
    public void loadTravelDetail(String orderId) {
        // A null or empty id closes the screen with no request and no loading indicator.
        if (StringUtils.isEmpty(orderId)) {
            view.finish();
            return;
        }
        // Each callback below calls hideLoading, so the indicator is cleared on success and
        // failure alike.
        view.showLoading();
        new TripInfoRequest().fetch(orderId, new NetCallback<NTripInfoResponse>() {
            @Override
            public void onFailure(String oid, BaseNetResponse baseNetResponse) {
                view.hideLoading();
                view.showError();
                view.finish();
            }

            @Override
            public void onSuccess(String oid, NTripInfoResponse response) {
                view.hideLoading();
                // A null response or a nonzero errno only hides the loading indicator: no detail,
                // no error and no finish.
                if (response != null && response.errno == 0) {
                    // With no activity the model is not stored, so cancel broadcasts that arrive
                    // later match nothing.
                    if (view.getActivity() == null) {
                        view.showError();
                        view.finish();
                        return;
                    }
                    // The model is stored before the detail is shown so that findOrderInfo and
                    // containsOrder can see it.
                    travelDetailModel = new TravelDetailModel(response);
                    view.showDetail(travelDetailModel.getDetailInfo());
                }
            }
        });
    }

    @Override
    public void onPause() { }

    @Override
    public void handleOperation(NTripInfoResponse.Operation operation, String orderId) {
        // A fast repeated tap is dropped before anything runs, including the spoken alert text.
        if (DoubleClickUtil.isFastDoubleClick()) {
            return;
        }

        // Without an alert the operation runs at once with the default button id 1.
        if (!operation.hasAlert()) {
            dispatchOperation(operation, orderId, 1);
            return;
        }

        NTripInfoResponse.OperationAlert alert = operation.alert;
        // The tts text is spoken for every alert type before the switch, including type 4 and
        // unknown types.
        PendingRequestManager.getInstance().speak(alert.tts, 3);
        switch (alert.type) {
            case 1:
            case 2:
            case 3:
                // If showAlertDialog returns false because no dialog was created, the operation
                // runs directly. An unusable activity makes it return true, so nothing runs then.
                boolean isShow = showAlertDialog(operation, orderId, alert);
                if (!isShow) {
                    dispatchOperation(operation, orderId, 1);
                }
                break;
            // Type 4 gets only the spoken text, with no dialog, toast or dispatch.
            case 4:
                break;
            default:
                // Any other alert type is refused with a toast: the alert's own message if it has
                // one, otherwise the generic disabled text.
                if (!StringUtils.isEmpty(alert.msg)) {
                    ToastManager.getInstance().showToast(alert.msg);
                } else {
                    ToastManager.getInstance().showToast(R.string.msg_operation_disable);
                }
                break;
        }
    }

    /**
     * 针对 page_type 对操作进行分发，如果不存在对应的 page_type，弹出不支持操作的 toast
     * @param buttonId if has alert, has clicked button id, otherwise default value is 1.
     */
    private void dispatchOperation(NTripInfoResponse.Operation operation, String orderId, int buttonId) {
        // Any page_type not listed below gets the operation-disabled toast.
        switch (operation.page_type) {
            case 6:
                view.refresh();
                break;
            case 9:
                CancelAlarmHelper.cancelAlarm(ContextProviderService.getInstance().getContext());
                TripUiHelper.showTips();
                break;
            case 10:
                // page_type 10 acts only when the order id is in the loaded trip; with no model or
                // no match it does nothing, not even a toast.
                NTripInfoResponse.OrderInfo targetInfo = findOrderInfo(orderId);
                if (null != targetInfo){
                    LogService.getInstance().log(TAG + "requestCancelOrderTips " + orderId);
                    sendCancelTripBroadcast(operation, orderId);
                    TripUiHelper.dismissTips();
                }
                break;
            case 21:
                // Unlike loadTravelDetail, this calls showDetail with the raw order id string.
                if (view != null) {
                    view.showDetail(orderId);
                }
                break;
            default:
                ToastManager.getInstance().showToast(R.string.msg_operation_disable);
                break;
        }
    }

    /**
     * 弹系统框
     */
    private boolean showAlertDialog(final NTripInfoResponse.Operation operation, final String orderId, NTripInfoResponse.OperationAlert alert) {
        Activity activity = view.getActivity();
        // The dialog is shown through DialogManager with a DialogFragment-based factory, so the
        // activity must be usable and a FragmentActivity.
        boolean activityIsValid = !ActivityUtils.isUnavailable(activity) && activity instanceof FragmentActivity;

        if (activityIsValid) {
            DialogServiceProvider.DialogInfo dialogInfo = alert.hook_info;
            // Dialog info from the alert's hook_info is used as given. Without it a two-button
            // dialog is built from the alert: cancel with type 2, submit highlighted with type 1,
            // and submit action 0 when submit_url is empty, -1 otherwise.
            if (dialogInfo == null) {
                dialogInfo = new DialogServiceProvider.DialogInfo.Builder()
                        .setMessage(alert.msg)
                        .setDialogType(1)
                        .setContentStyle(1)
                        .setWindowStyle(1)
                        .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                                .setHighlight(false)
                                .setText(alert.btn_cancel)
                                .setType(2)
                                .build())
                        .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                                .setHighlight(true)
                                .setText(alert.btn_submit)
                                .setType(1)
                                .setAction(StringUtils.isEmpty(alert.submit_url) ? 0 : -1)
                                .build())
                        .build();
            }

            DialogServiceProvider.ButtonClickCallback btnClickCallback = new DialogServiceProvider.ButtonClickCallback() {
                @Override
                public void onButtonClick(int dialogId, int btnId, String s) {
                    // page_type 20 dispatches directly with the clicked button
                    if (operation.page_type == 20) {
                        dispatchOperation(operation, orderId, btnId);
                        return;
                    }
                    // For other page types only button id 1 has an effect; any other id returns
                    // without doing anything.
                    if (btnId == 1) {
                        if (!StringUtils.isEmpty(alert.submit_url)) { // extra -1 means a submit url is present
                            // When a submit URL is present, a web page opens in place of the
                            // operation.
                            OrderSubmitter.getInstance().openWebPage(ContextProviderService.getInstance().getContext(), alert.submit_url);
                        } else {
                            dispatchOperation(operation, orderId, btnId);
                        }
                    }

                }
            };

            // A null result makes showAlertDialog return false, and the caller then dispatches
            // directly.
            fragmentDialog = DialogManager.getInstance().showDialog(activity, dialogInfo, btnClickCallback, new KfDialogFactory());
            return null != fragmentDialog;
        }

        // an invalid activity counts as handled
        return true;
    }

    /**
     * Each dialog is dismissed and its reference cleared only while it is showing or visible; a
     * hidden dialog keeps its reference.
     */
    private void dismissDialogs() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        if (fragmentDialog != null && fragmentDialog.isVisible()) {
            fragmentDialog.dismiss();
            fragmentDialog = null;
        }
    }

    /**
     * 发送取消行程广播
     */
    private void sendCancelTripBroadcast(NTripInfoResponse.Operation operation, final String orderId) {
        // The broadcast goes through LocalBroadcastManager, so only receivers in this app process
        // get it; they read the order id under "current_oid".
        Intent intent = new Intent("action_cancel_trip");
        intent.putExtra("current_oid", orderId);
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);

    }

    /**
     * Returns the first order_list entry whose order_detail.oid equals orderId, or null when there
     * is no model, no list or no match.
     */
    private NTripInfoResponse.OrderInfo findOrderInfo(String orderId) {
        if (travelDetailModel == null) {
            return null;
        }

        NTripInfoResponse.TravelDetail detail = travelDetailModel.getTravelDetail();

        if (detail == null || detail.order_list == null) {
            return null;
        }

        NTripInfoResponse.OrderInfo mTargetOrderInfo = null;

        // Unlike containsOrder, this loop matches the id case-sensitively and assumes the entries
        // of order_list are non-null.
        for (final NTripInfoResponse.OrderInfo info : detail.order_list) {
            if (info.order_detail != null && TextUtils.equals(orderId, info.order_detail.oid)) {
                mTargetOrderInfo = info;
                break;
            }
        }

        return mTargetOrderInfo;
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "action_order_canceled_by_driver":
            // Both cancel actions read the id from "params_oid" and close the screen only if that
            // order is in the loaded trip.
            case "action_order_cancel_by_passenger": {
                final String orderId = intent.getStringExtra("params_oid");
                onOrderCanceled(orderId);
                break;
            }
            case "action_request_modify_destination": {
                // A destination-change request closes the screen by the same check, using the
                // model's oid; a missing model is ignored.
                RequestModifyDestinationModel dataModel  = (RequestModifyDestinationModel)intent.getSerializableExtra("dataModel");
                if (dataModel != null) {
                    final String orderId = dataModel.oid;
                    onOrderCanceled(orderId);
                }
                break;
            }
            case "action_serial_view_show":
            // These two actions close the screen whatever order they concern.
            case "action_serial_received_view_show":{
                if (view != null) {
                    view.finish();
                }
                break;
            }
            default:
                break;
        }
    }

    private void onOrderCanceled(String orderId) {
        LogService.getInstance().log("FragmentHolderBackStackImmediate = ========  received" );
        // Before a model loads, containsOrder returns false, so cancellations received then leave
        // the screen open.
        boolean orderCancel = containsOrder(orderId);
        if (orderCancel && view != null) {
            LogService.getInstance().log("FragmentHolderBackStackImmediate = ========  finish" );
            view.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Only dialogs are released here; the presenter holds no other resources of its own.
        dismissDialogs();
    }

    private boolean containsOrder(String orderId) {
        // Matches ignoring case and skips null entries, so a cancel for "AB12" matches a loaded
        // oid "ab12"; an empty id never matches.
        if (StringUtils.isEmpty(orderId) || travelDetailModel == null) {
            return false;
        }
        NTripInfoResponse.TravelDetail travelDetail = travelDetailModel.getTravelDetail();
        if (travelDetail == null || travelDetail.order_list == null) {
            return false;
        }
        for (NTripInfoResponse.OrderInfo info : travelDetail.order_list) {
            if (info != null && info.order_detail != null && orderId.equalsIgnoreCase(info.order_detail.oid)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void openOrderChat(String orderId) {
        // The chat opens in the view's current activity.
        OrderServingHelper.getInstance().openChat(view.getActivity(), orderId);
    }

    @Override
    public void sendOrderInfo(NOrderInfo orderInfo) {
        OrderInfoService.getInstance().send(view.getActivity(), orderInfo);
    }

    @Override
    public NOrderInfo getOrderInfo(String orderId) {
        // A null or empty id returns null without asking OrderInfoProvider.
        if (StringUtils.isEmpty(orderId)) {
            return null;
        }
        return OrderInfoProvider.getOrder(orderId);
    }

    @Override
    public void clearOrderState() {
        // Clearing is left wholly to OrderInfoService; this presenter keeps no order state of its
        // own to reset.
        OrderInfoService.getInstance().clear();
    }
}
