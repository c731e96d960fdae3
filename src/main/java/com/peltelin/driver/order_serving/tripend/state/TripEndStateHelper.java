/*
 * Wraps the current trip-end order plus a string tag and answers null-safe queries on it, checking
 * for a missing order before reading fields. Payment results from another screen are written
 * straight into the held order, so every holder of that same TripEndOrder sees the change.
 */
package com.peltelin.driver.order_serving.tripend.state;

import android.content.Intent;

import com.peltelin.driver.order_serving.tripend.pojo.SoterDetail;
import com.peltelin.driver.order_serving.tripend.pojo.TripEndOrder;

public class TripEndStateHelper {
    private TripEndOrder order;
    private String tag;


    public String getPageTitle() {
        return hasOrder() ? order.pageTitle : null;
    }

    public void setOrder(final TripEndOrder order) {
        this.order = order;
    }


    public void setTag(final String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Stringified status: status 7 gives "7", and with no order it gives "-1".
     */
    public String getStatusText() {
        return String.valueOf(hasOrder() ? order.status : -1);
    }

    public TripEndOrder getOrder() {
        return order;
    }


    /**
     * 通过 Intent 携带的支付结果更新订单的支付状态与支付方式文案。
     *
     * @param data 支付结果返回的 Intent。
     */
    public void updatePayFromIntent(final Intent data) {
        if (!hasOrder()) {
            return;
        }

        // Each extra is applied only if present, so a result carrying just the status leaves
        // payTypeTxt as it was.
        if (data.hasExtra("params_pay_status")) {
            order.isPay = data.getIntExtra("params_pay_status", -1);
        }
        if (data.hasExtra("params_pay_type_txt")) {
            order.payTypeTxt = data.getStringExtra("params_pay_type_txt");
        }
    }

    private boolean hasOrder() {
        return order != null;
    }


    public boolean hasSoterFace() {
        return this.order != null && order.soterDetail != null && order.soterDetail.face != null;
    }

    /**
     * Returns null when the order, its soter detail or the face itself is missing, matching
     * hasSoterFace.
     */
    public SoterDetail.Face getSoterFace() {
        if (this.order != null && order.soterDetail != null) {
            return order.soterDetail.face;
        }
        return null;
    }
}
