/*
 * Turns the serial order card's confirm and cancel taps into a spoken prompt, two broadcasts or a
 * driver cancel request.
 */
package com.peltelin.driver.order_serving.serving.component.serial.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.broadorder.FlavorBroadOrderManager;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.peltelin.driver.order_serving.cancel.OrderCancelInfo;
import com.peltelin.driver.order_serving.cancel.OrderCancelManager;
import com.peltelin.driver.order_serving.serving.component.serial.SerialOrderViewFactory;

import java.util.Collections;

/**
 * The serial order card's buttons: confirming says the confirmation and shows the serial order's
 * passenger card in its place; cancelling is the driver's cancel of the serial order, which hides
 * both cards.
 */
public class SerialOrderPresenter {

    public SerialOrderPresenter(Context context, SerialOrderViewFactory.Listener listener) {
    }

    public void confirmOrder(String confirmPlayTxt, String orderId) {
        // A null or empty prompt is skipped. The broadcasts below are still sent.
        if (!TextUtils.isEmpty(confirmPlayTxt)) {
            PendingRequestManager.getInstance().play(Collections.singletonList(confirmPlayTxt));
        }
        // The card is hidden first, then the received view is asked for with the order id under
        // SERIAL_STRIVE_OID. Receivers get the order id from that extra.
        BroadcastHelper.sendBroadcast("action_serial_view_hide");
        BroadcastHelper.sendBroadcast(FlavorBroadOrderManager.SERIAL_RECEIVED_VIEW_SHOW,
                intent -> intent.putExtra(FlavorBroadOrderManager.SERIAL_STRIVE_OID, orderId));
    }

    public void cancelOrder(String orderId) {
        // Only the order id is filled in. OrderCancelManager handles the cancel from there.
        OrderCancelInfo info = new OrderCancelInfo();
        info.orderId = orderId;
        OrderCancelManager.getInstance().handleDriverCancelOrder(info);
    }
}
