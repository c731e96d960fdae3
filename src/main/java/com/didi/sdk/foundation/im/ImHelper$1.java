/*
 * Broadcast receiver that sends login, order and IM broadcasts to their handlers. Login success
 * notifies ImOrderHandler, and logout destroys the IM engine. Three order-ending actions pass the
 * business and passenger ids to onOrderEnd. The TTS action speaks an IM message, and an order
 * status change triggers an order sync when the broadcast state differs from the current order's
 * status. Intents that are null or have no action are ignored.
 */
package com.didi.sdk.foundation.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.api.entity.IMTransBody;
import com.didi.beatles.im.event.IMEventDispatcher;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.sdk.business.api.AppContextService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.OrderSyncService;
import com.didi.sdk.business.api.TtsService;
import com.didi.sdk.business.api.serving.ServingManager;
import com.didi.sdk.tools.utils.StringUtils;

final class ImHelper$1 extends BroadcastReceiver {
    ImHelper$1() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String text;
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action != null) {
            // 65535 means no recognised action, so unknown actions reach default; each hash case
            // still checks equals because different strings can share a hash.
            char c2 = 65535;
            switch (action.hashCode()) {
                case -1779202339:
                    if (action.equals("didi.intent.action.login_success")) {
                        c2 = 0;
                        break;
                    }
                    break;
                case -921283531:
                    if (action.equals("action_order_finish_success")) {
                        c2 = 3;
                        break;
                    }
                    break;
                case -281025391:
                    if (action.equals("receive_message_to_tts_action")) {
                        c2 = 5;
                        break;
                    }
                    break;
                case 78780859:
                    if (action.equals("action_order_status_changed")) {
                        c2 = 6;
                        break;
                    }
                    break;
                case 696746416:
                    if (action.equals("action_order_cancel_by_passenger")) {
                        c2 = 4;
                        break;
                    }
                    break;
                case 751280719:
                    if (action.equals("didi.intent.action.loginOut_success")) {
                        c2 = 1;
                        break;
                    }
                    break;
                case 1234297667:
                    if (action.equals("action_order_canceled_by_driver")) {
                        c2 = 2;
                        break;
                    }
                    break;
            }
            switch (c2) {
                case 0:
                    ImOrderHandler.onLoginSuccess();
                    return;
                case 1:
                    IMEngine.getInstance(AppContextService.getInstance().getAppContext()).destroyIMEngine();
                    return;
                case 2:
                // Driver cancel, order finish and passenger cancel all end the order the same way.
                case 3:
                case 4:
                    int intExtra = intent.getIntExtra("order_business_id", -1);
                    long longExtra = intent.getLongExtra("order_passenger_id", -1L);
                    // -1 is the default for a missing extra, so both ids must be present; for
                    // example, a business id with no passenger id makes longExtra -1 and nothing
                    // happens.
                    if (intExtra != -1 && longExtra != -1) {
                        ImOrderHandler.onOrderEnd(intExtra, longExtra);
                        return;
                    }
                    return;
                case 5:
                    IMMessage iMMessage = (IMMessage) intent.getParcelableExtra(IMEventDispatcher.IM_MESSAGE_EXTRA);
                    if (iMMessage != null) {
                        IMTransBody iMTransBody = iMMessage.getMessageExtendInfo().trans;
                        // The translated text is spoken when it exists and is non-empty; otherwise
                        // the message's original content is used.
                        if (iMTransBody == null || StringUtils.isEmpty((CharSequence) iMTransBody.text)) {
                            text = iMMessage.getContent();
                        } else {
                            text = iMTransBody.text;
                        }
                        TtsService.getInstance().speak(text);
                        LogService.getInstance().info("ImHelper -> onReceive RECEIVE_MESSAGE_TO_TTS_ACTION: " + text);
                        return;
                    }
                    return;
                case 6:
                    Bundle bundleExtra = intent.getBundleExtra("params_oid");
                    if (bundleExtra != null) {
                        String string = bundleExtra.getString("o_state");
                        // A missing or empty o_state stops handling, since there is nothing to
                        // compare.
                        if (StringUtils.isEmpty((CharSequence) string)) {
                            return;
                        }
                        com.didi.sdk.business.api.serving.model.ServingOrder currentOrderStatus = ServingManager.getInstance().getOrderProvider().getCurrentOrder();
                        // Sync runs only if there is a current order whose status differs from
                        // o_state, ignoring case; for example, o_state "4" against status "4"
                        // skips the sync.
                        if (currentOrderStatus != null && !string.equalsIgnoreCase(currentOrderStatus.getStatus())) {
                            OrderSyncService.getInstance().syncOrder(currentOrderStatus.getBusinessId(), currentOrderStatus.getPassengerId());
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
