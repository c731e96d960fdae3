/*
 * Handles order cancellations started by the driver or the passenger. Each path checks the order
 * id and ignores a repeat of the last processed id. For an order OrderInfoProvider knows, it sends
 * local cancel broadcasts, fires the cancel-notice broadcast, marks the order cancelled and opens
 * the cancel page; for an unknown order, it clears the current order's record and hides the serial
 * views. Passenger cancels arrive as push JSON through PassengerCancelListener and go into
 * pendingCancels. showNextPendingCancel or checkAndShowPendingCancel later take one queued id,
 * start the cancel page for it and remove it.
 */
package com.peltelin.driver.order_serving.cancel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.PageRules;
import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.api.ToastManager;
import com.didi.sdk.business.api.push.CommonDiPushListener;
import com.didi.sdk.business.view.BaseRawActivity;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.didichuxing.foundation.registry.Registry;
import com.peltelin.driver.app.DriverApplication;
import com.peltelin.driver.order_serving.OrderInfoProvider;
import com.peltelin.driver.util.CancelAlarmHelper;
import com.peltelin.driver.util.StringUtil;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Singleton through InstanceHolder; both handlers share lastCancelOid and pendingCancels, but only
 * handlePassengerCancelOrder is synchronized.
 */
public final class OrderCancelManager {
    static final String TAG = "OrderCancelManager";

    /**
     * Last order id processed by either handler; a second cancel with the same id returns early,
     * so repeated pushes for one order are dropped.
     */
    private String lastCancelOid;
    /**
     * Order ids waiting for the cancel page; only the keys are used and every value is 0.
     * Iteration order is not insertion order, so "next" may be any queued id.
     */
    private final ConcurrentHashMap<String, Integer> pendingCancels = new ConcurrentHashMap<>();

    /**
     * The holder class is loaded on first call, which creates the single instance lazily.
     */
    public static OrderCancelManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private OrderCancelManager() {
    }

    /**
     * 司机主动取消
     */
    public void handleDriverCancelOrder(OrderCancelInfo intent) {
        LogService.getInstance().info("OrderCancelManager handleDriverCancelOrder");

        if (intent == null || StringUtil.isEmpty(intent.orderId)) {
            LogService.getInstance().error(TAG, "intent or oid is null");
            return;
        }

        String oid = intent.orderId;
        // An id equal to the previous cancel, from either path, was already handled; returning
        // avoids duplicate broadcasts and pages.
        if (StringUtil.isEqual(oid, lastCancelOid)) {
            return;
        }

        lastCancelOid = oid;

        // A known order is notified according to needAlert; an unknown one only gets the
        // broadcast, the clearing of the current order and the hide broadcasts.
        if(OrderInfoProvider.getOrder(intent.orderId) != null){
            boolean needAlert = intent.needAlert;
            if (StringUtil.isEmpty(oid)) {
                return;
            }

            notifyCancel(needAlert, oid);
        }else{
            broadcastDriverCancel(oid);
            try {
                // Any exception from this lookup is caught so the two hide broadcasts below still
                // go out.
                OrderInfoProvider.updateOrder(OrderInfoProvider.getCurrentOrder().getOrderId(),"");
            } catch (Exception e) {
                e.printStackTrace();
            }
            BroadcastHelper.sendBroadcast("action_serial_received_view_hide");
            BroadcastHelper.sendBroadcast("action_serial_view_hide");
        }
    }

    /**
     * With needAlert false nothing is sent, although the caller has already recorded oid in
     * lastCancelOid. Steps run in order: broadcast, alarm, page (current order only), then
     * markCancelled.
     */
    private void notifyCancel(boolean needAlert, String oid) {
        if (needAlert) {
            broadcastDriverCancel(oid);
            // 及时通知
            sendCancelNoticeAlarm(oid);
            checkAndShowCancel(oid);
            OrderInfoProvider.markCancelled(oid);
            // Logging only; no further action when the lookup returns null after markCancelled.
            if (OrderInfoProvider.getOrder(oid) == null){
                LogService.getInstance().info("Order "+oid+" not found");
            }
        }
    }

    // 司机主动取消，发送取消广播
    private void broadcastDriverCancel(String oid) {
        if (StringUtil.isEmpty(oid)) {
            return;
        }

        Intent intent = new Intent("action_order_canceled_by_driver");
        intent.putExtra("params_oid", oid);
        // The local broadcast reaches only receivers registered in this app process.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
    }

    private void checkAndShowCancel(String oid) {
        if (StringUtil.isEmpty(oid)) {
            return;
        }

        // If the lookup throws, currentOid stays null, and a null or empty current id counts as a
        // match, so the page still opens.
        String currentOid = null;
        try {
            currentOid = OrderInfoProvider.getCurrentOrder().mOrderId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: oid "A1" with current "a1" matches ignoring case, and the page opens; with
        // current "B2" it returns and no page is shown.
        if (!StringUtil.isEmpty(currentOid)
                && !oid.equalsIgnoreCase(currentOid)) {
            return;
        }

        launchCancelActivity(oid);
    }

    // 司机主动取消，弹出取消页面
    private void launchCancelActivity(String oid) {
        if (StringUtil.isEmpty(oid)) {
            return;
        }

        Intent intent = PageRules.getInstance()
                .getIntent(DriverApplication.getInstance())
                .putExtra("params_scene", 3)
                .putExtra("params_oid", oid);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DriverApplication.getInstance().startActivity(intent);
    }
    /**
     * Synchronized, so concurrent pushes take turns updating lastCancelOid and pendingCancels.
     */
    public synchronized void handlePassengerCancelOrder(OrderCancelInfo intent) {
        LogService.getInstance().info("OrderCancelManager handlePassengerCancelOrder");

        if (intent == null || StringUtil.isEmpty(intent.orderId)) {
            LogService.getInstance().error(TAG, "intent or oid is null");
            return;
        }

        // Unknown order: it skips the duplicate check, so each repeat of this id runs the whole
        // branch again.
        if (OrderInfoProvider.getOrder(intent.orderId) == null){

            broadcastPassengerCancel(intent.orderId);
            try {
                OrderInfoProvider.updateOrder(OrderInfoProvider.getCurrentOrder().getOrderId(),"");
            } catch (Exception e) {
                e.printStackTrace();
            }
            BroadcastHelper.sendBroadcast("action_serial_received_view_hide");
            BroadcastHelper.sendBroadcast("action_serial_view_hide");

            String text = intent.text;
            if(!StringUtil.isEmpty(text)){
                ToastManager.getInstance().showToast(text);
            }

            String tts = intent.tts;
            if(!StringUtil.isEmpty(tts)){
                // The tts string is passed directly as the key for cancelRequest.
                PendingRequestManager.getInstance().cancelRequest(tts);
            }

            return;
        }else{
            if (StringUtil.isEqual(intent.orderId, lastCancelOid)) {
                return;
            }

            lastCancelOid = intent.orderId;

            // 及时通知
            sendCancelNoticeAlarm(intent.orderId);

            OrderInfoProvider.updateOrderStatus(intent.orderId, 7);

            // Queued before the current-order check, so that showNextPendingCancel can pop it at
            // once; a non-current order stays queued until a later show call.
            pendingCancels.put(intent.orderId,0);

            // 检查是当前取消的订单还是历史订单取消的
            // 是当前订单，直接pop
            // 是历史订单，记录下来，不pop到前面
            checkCurrentPassengerCancel(intent);
            OrderInfoProvider.markCancelled(intent.orderId);
            broadcastPassengerCancel(intent.orderId);

        }
    }

    // 发送取消及时提醒
    private void sendCancelNoticeAlarm(String oid) {
        Context context = DriverApplication.getInstance();
        // The action is built from the package name and sent as a global broadcast, unlike the
        // local cancel events.
        Intent intent = new Intent(context.getPackageName() + ".intent.action.CANCEL_NOTICE_ALARM")
                .putExtra("params_oid", oid);
        context.sendBroadcast(intent);
    }

    // 检查是否当前订单取消，是当前订单，直接POP起取消弹窗
    private void checkCurrentPassengerCancel(OrderCancelInfo intent) {
        if (intent == null || StringUtil.isEmpty(intent.orderId)) {
            return;
        }

        String currentOid = null;
        try {
            currentOid = OrderInfoProvider.getCurrentOrder().mOrderId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same matching rule as checkAndShowCancel applies: a missing current id counts as
        // current.
        if (!StringUtil.isEmpty(currentOid)
                && !intent.orderId.equalsIgnoreCase(currentOid)) {
            return;
        }

        // Any running cancel alarm is dismissed before the page is popped.
        CancelAlarmHelper.dismiss();

        showNextPendingCancel();
    }



    /**
     * 检查是否需要弹出取消页面
     */
    public void showNextPendingCancel() {

        boolean isCancelPageOnTop = OrderCancelManager.isCancelPageOnTop();
        // At most one page per call, and none while the cancel page is already on top; the other
        // ids stay queued for later calls.
        if (pendingCancels.keySet().iterator().hasNext() && !isCancelPageOnTop) {
            String oid = pendingCancels.keySet().iterator().next();

            Intent intent = PageRules.getInstance()
                    .getIntent(DriverApplication.getInstance())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("params_oid", oid);
            intent.putExtra("params_scene", 3);

            DriverApplication.getInstance().startActivity(intent);
            // The id is removed only after the activity start, so each queued id is launched once.
            pendingCancels.remove(oid);
            LogService.getInstance().info("onOrderCanceled -> action" + pendingCancels.get(oid));
        }
    }


    /**
     * 手动检查并弹出待处理的取消页面
     */
    public void checkAndShowPendingCancel() {

        // Same as showNextPendingCancel but without the on-top check, so it starts the page even
        // while one is showing.
        if (pendingCancels.keySet().iterator().hasNext()) {
            String oid = pendingCancels.keySet().iterator().next();
            Intent intent = PageRules.getInstance()
                    .getIntent(DriverApplication.getInstance())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("params_oid", oid)
                    .putExtra("params_scene", 3);
            DriverApplication.getInstance().startActivity(intent);
            pendingCancels.remove(oid);
            LogService.getInstance().info("manualCheckAndShow -> action" + pendingCancels.get(oid));
        }else{
            LogService.getInstance().info("manualCheckAndShow -> action cancel map is NULL");
        }
    }

    // 乘客取消，发送取消广播
    public void broadcastPassengerCancel(String oid) {
        if (StringUtil.isEmpty(oid)) {
            return;
        }

        Intent intent = new Intent("action_order_cancel_by_passenger");
        intent.putExtra("params_oid", oid);
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * 判定取消信息页面是否在栈顶
     */
    private static boolean isCancelPageOnTop(){
        // Compares the top activity's class name with the component of the PageRules intent; a
        // null at any step means "not on top".
        AppCompatActivity top_activity = BaseRawActivity.getTopActivity();
        if (top_activity == null){
            return false;
        }else{
            Intent intent = PageRules.getInstance()
                    .getIntent(DriverApplication.getInstance());
            if (intent == null){
                return false;
            }
            ComponentName target = intent.getComponent();
            if (target == null){
                return false;
            }
            return top_activity.getClass().getName().equals(target.getClassName());
        }
    }



    /**
     * Holder idiom: the JVM initialises INSTANCE once, when this class is first loaded.
     */
    private static final class InstanceHolder {
        private static final OrderCancelManager INSTANCE = new OrderCancelManager();
    }

    /**
     * 监听 乘客主动取消推送消息
     */
    @Registry.Service(value = CommonDiPushListener.class)
    public static class PassengerCancelListener implements CommonDiPushListener {

        /**
         * A blank message or a missing oid returns quietly; JSON parse errors are caught and
         * logged, so nothing escapes to the push caller.
         */
        @Override
        public void onReceived(String msg) throws Throwable {
            if (StringUtil.isEmpty(msg)) {
                return;
            }

            try {
                String oid = new JSONObject(msg).optString("oid");

                if (StringUtil.isEmpty(oid)) {
                    return;
                }

                OrderCancelInfo info = new OrderCancelInfo();
                info.orderId = oid;
                // Each field re-parses msg into a new JSONObject; text and tts are optional and
                // are skipped later if empty.
                info.text = new JSONObject(msg).optString("text");
                info.tts = new JSONObject(msg).optString("tts");
                OrderCancelManager.getInstance().handlePassengerCancelOrder(info);
            } catch (Exception e) {
                e.printStackTrace();
                LogService.getInstance().info("ps pasnger cancel err");
            }
        }

        @Override
        public int getTargetMsgType() {
            // Fixed message-type code this listener reports through the push listener interface.
            return 13;
        }

    }
}
