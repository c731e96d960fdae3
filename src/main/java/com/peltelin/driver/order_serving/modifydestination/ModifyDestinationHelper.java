/*
 * Carries destination changes as broadcasts: broadcastRequest and broadcastResult put a
 * Serializable model under EXTRA_DATA_MODEL with one of two action names, and a registered
 * ModifyDestinationReceiver subclass picks them up. The receiver drops anything whose order
 * OrderServingService no longer knows. Otherwise it raises an alert, submits the tts to
 * PendingRequestManager, may show a delayed toast, and then calls the subclass hook. dispatchReply
 * hands a ModifyDestinationReplyResponse to a presenter, and refreshOrderDetail refetches the
 * order detail and logs its destination. Receivers are attached through registerReceiver and
 * released with unregisterReceiver.
 */
package com.peltelin.driver.order_serving.modifydestination;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.MapServiceProvider;
import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.api.ToastManager;
import com.didi.sdk.business.api.serving.OrderDetailFetcher;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.api.serving.order.OrderDetail;
import com.didi.sdk.foundation.tools.AlertHelper;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.didi.sdk.tools.utils.TextUtil;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.peltelin.driver.order_serving.modifydestination.model.ModifyDestinationReplyResponse;
import com.peltelin.driver.order_serving.modifydestination.model.ModifyDestinationResultModel;
import com.peltelin.driver.order_serving.modifydestination.model.RequestModifyDestinationModel;
import com.peltelin.driver.order_serving.modifydestination.presenter.ModifyDestinationPresenter;
import com.peltelin.driver.order_serving.serving.viewcontroller.ServingViewController;

import java.io.Serializable;

public class ModifyDestinationHelper {

    private static final String TAG = "ModifyDestinationHelper -> ";

    /**
     * The one extra key used by both intent builders and by the receiver's reads, so both sides
     * must agree on it.
     */
    public static final String EXTRA_DATA_MODEL = "dataModel";

    /**
     * onReceive is final, so subclasses only supply the two hooks and can't bypass the action
     * check, order check or preHandle that run first.
     */
    public abstract static class ModifyDestinationReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtil.isEmpty((CharSequence) action)) {
                return;
            }

            switch (action) {
                case ACTION_DESTINATION_MODIFIED_BY_PASSENGER:
                    LogService.getInstance().debug(TAG + "onReceive ACTION_RECEIVE_MODIFY_DESTINATION_RESULT ");
                    // Null when the extra is missing or isn't a ModifyDestinationResultModel, and
                    // then the broadcast is dropped.
                    ModifyDestinationResultModel resultModel = getResultModel(intent);
                    if (resultModel != null) {
                        // 仅处理当前仍存在的订单
                        OrderServingService servingService = OrderServingService.getInstance();
                        // Looks the oid up in the order manager; an unknown order skips both the
                        // alert and the hook.
                        if (servingService.getOrderManager().getOrder(resultModel.oid) != null) {
                            preHandle(resultModel.tts, resultModel.toast);
                            onDestinationModified(resultModel);
                        }
                    }
                    break;
                case ACTION_REQUEST_MODIFY_DESTINATION:
                    LogService.getInstance().debug(TAG + "onReceive ACTION_REQUEST_MODIFY_DESTINATION ");
                    // Unlike the result branch, this cast has no instanceof check before it, so
                    // the extra must be a RequestModifyDestinationModel or absent.
                    RequestModifyDestinationModel requestModel = (RequestModifyDestinationModel) intent.getSerializableExtra(EXTRA_DATA_MODEL);
                    if (requestModel != null) {
                        // 仅处理当前仍存在的订单
                        OrderServingService servingService = OrderServingService.getInstance();
                        if (servingService.getOrderManager().getOrder(requestModel.oid) != null) {
                            // Requests pass no toast, so only the tts prompt is submitted.
                            preHandle(requestModel.tts, null);
                            onDestinationModifyRequested(requestModel);
                        }
                    }
                    break;
            }
        }

        protected abstract void onDestinationModifyRequested(RequestModifyDestinationModel requestModifyDestinationModel);

        protected abstract void onDestinationModified(ModifyDestinationResultModel modifyDestinationResultModel);

        /**
         * Runs before each hook: alert first, then cancel any request submitted here earlier and
         * submit one for this tts, then schedule the toast. Each new broadcast therefore replaces
         * the previous pending request.
         */
        private void preHandle(String tts, String toast) {
            LogService.getInstance().info(TAG + "preHandle " + tts);
            AlertHelper.alert();
            // 取消上一次尚未完成的请求
            if (pendingId != -1) {
                PendingRequestManager.getInstance().cancel(pendingId);
                pendingId = -1;
            }
            int type = 3;
            // The returned id is kept so the next preHandle can cancel it.
            pendingId = PendingRequestManager.getInstance().submit(tts, type);
            if (!TextUtils.isEmpty(toast)) {
                // Shown DELAY_MILLIS (300 ms) later; speak only passes the text to
                // ToastManager.showToast.
                ThreadUtils.postDelayed(() -> {
                    speak(toast);
                }, DELAY_MILLIS);
            }
        }

        private static void speak(String tts) {
            ToastManager.getInstance().showToast(tts);
        }

        /**
         * Static, so shared by every receiver instance and subclass.
         */
        private static int pendingId = -1;

        private static final long DELAY_MILLIS = 300L;
    }


    /**
     * 将回复交给对应的presenter处理
     */
    public static void dispatchReply(ModifyDestinationReplyResponse replyResponse) {
        int id = 54;
        ModifyDestinationPresenter presenter = ModifyDestinationPresenter.fromId(id);
        // The presenter is looked up by a fixed id; if none is returned, the reply is discarded.
        if (presenter != null) {
            presenter.onReply(replyResponse);
        }
    }

    /**
     * 发送调整目的地的请求
     */
    public static void broadcastRequest(RequestModifyDestinationModel requestModel) {
        // BroadcastHelper supplies the intent for this action, and buildRequestIntent attaches the
        // model under EXTRA_DATA_MODEL, where the receiver reads it back.
        BroadcastHelper.sendBroadcast(ACTION_REQUEST_MODIFY_DESTINATION, intent -> buildRequestIntent(requestModel, intent));
    }

    /**
     * 构建调整目的地的请求的intent
     */
    private static Intent buildRequestIntent(RequestModifyDestinationModel requestModel, Intent intent) {
        intent.putExtra(EXTRA_DATA_MODEL, requestModel);
        return intent;
    }

    /**
     * 发送乘客端调整目的地完毕的结果
     */
    public static void broadcastResult(ModifyDestinationResultModel resultModel) {
        BroadcastHelper.sendBroadcast(ACTION_DESTINATION_MODIFIED_BY_PASSENGER, intent -> buildResultIntent(resultModel, intent));
    }

    /**
     * 构建乘客端调整目的地完毕的结果的intent
     */
    private static Intent buildResultIntent(ModifyDestinationResultModel resultModel, Intent intent) {
        intent.putExtra(EXTRA_DATA_MODEL, resultModel);
        return intent;
    }

    /**
     * 重新请求订单详情，并记录当前订单的目的地
     */
    public static void refreshOrderDetail(String oid) {
        new Intent().putExtra("params_oid", oid);
        // The fetch result is only logged: on success, the destination's name, longitude and
        // latitude are written when both detail and destination are non-null. A failure does
        // nothing.
        OrderServingService.getInstance().getOrderDetailProvider()
                .requestOrderDetail(oid, false, null, new OrderDetailFetcher.Callback() {
                    @Override
                    public void onSuccess(OrderDetail orderDetail) {
                        if (orderDetail != null) {
                            MapServiceProvider.Poi poi = orderDetail.getDestination();
                            if (poi != null) {
                                LogService.getInstance()
                                        .info("\u4e58\u5ba2\u4fee\u6539\u76ee\u7684\u5730\uff0c\u6536\u5230push\u540e\u8bf7\u6c42dOrderDetail\u63a5\u53e3\u66f4\u65b0\u8ba2\u5355\u4fe1\u606f\uff0c\u5f53\u524dorder\u76ee\u7684\u5730\u540d\u79f0\uff1a"
                                        + poi.name + "\uff0c\u7ecf\u5ea6\uff08lng\uff09\uff1a" + poi.longitude
                                        + "\uff0c\u7eac\u5ea6(lat)\uff1a" + poi.latitude);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {}
                });
    }

    public static void registerReceiver(ModifyDestinationReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_DESTINATION_MODIFIED_BY_PASSENGER);
        intentFilter.addAction(ACTION_REQUEST_MODIFY_DESTINATION);
        // Registers the receiver for both actions; call unregisterReceiver with the same instance
        // to stop delivery.
        BroadcastHelper.register(receiver, ACTION_DESTINATION_MODIFIED_BY_PASSENGER, ACTION_REQUEST_MODIFY_DESTINATION);
    }

    public static void unregisterReceiver(ModifyDestinationReceiver receiver) {
        BroadcastHelper.unregister(receiver);
    }

    /**
     * Returns null both when the extra is absent and when it holds another type, so callers need
     * only a null check.
     */
    public static ModifyDestinationResultModel getResultModel(Intent intent) {
        Serializable model = intent.getSerializableExtra(EXTRA_DATA_MODEL);
        if (model instanceof ModifyDestinationResultModel) {
            return (ModifyDestinationResultModel) model;
        }
        return null;
    }

    public static boolean isEnabled() {
        // Read on each call rather than cached.
        return ServingViewController.modifyDestinationEnabled;
    }

    /**
     * 乘客端调整目的地完成的action name
     */
    public static final String ACTION_DESTINATION_MODIFIED_BY_PASSENGER = "action_destination_modified_by_passenger";

    /**
     * 司机端发送调整目的地的请求的action name
     */
    public static final String ACTION_REQUEST_MODIFY_DESTINATION = "action_request_modify_destination";

}
