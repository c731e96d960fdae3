/*
 * Turns a trip-end order and an action code into display text: the page title, the payment label
 * and the effective action. It falls back to string resources when the order carries no text of
 * its own.
 */
package com.peltelin.driver.order_serving.tripend;

import android.content.Context;

import com.peltelin.driver.R;
import com.peltelin.driver.app.AppContext;
import com.peltelin.driver.order_serving.tripend.pojo.TripEndOrder;
import com.peltelin.driver.util.StringUtil;

/**
 * TripEnd 相关的展示/文案规则。
 */
public class TripEndFormatter {

    public boolean isDetailType(final int action) {
        return action == TripEndAction.DETAIL;
    }

    /**
     * Same test as isDetailType; both return true only for DETAIL (1).
     */
    public boolean isDetail(final int action) {
        return action == TripEndAction.DETAIL;
    }

    public String getTitle(final Context context,
                           final String pageTitle,
                           final int action) {
        // A non-empty title supplied with the order wins over the per-action default.
        if (!StringUtil.isEmpty(pageTitle)) {
            return pageTitle;
        }

        switch (action) {
            case TripEndAction.END:
                return context.getString(R.string.title_trip_end);
            case TripEndAction.DETAIL:
                return context.getString(R.string.title_trip_detail);
            case TripEndAction.CANCELED:
                return context.getString(R.string.title_trip_canceled);
            default:
                // Any code outside the three modes yields null, so callers must handle a missing
                // title.
                return null;
        }
    }

    public String getPayText(final TripEndOrder currentTripEndOrder) {
        if (!StringUtil.isEmpty(currentTripEndOrder.payTypeTxt)) {
            return currentTripEndOrder.payTypeTxt;
        }

        final Context appContext = AppContext.getApplication();
        // Only 0 means waiting for payment; any other value, including -1, reads as paid.
        if (currentTripEndOrder.isPay == 0) {
            return appContext.getString(R.string.trip_end_order_wait_pay);
        } else {
            return appContext.getString(R.string.trip_end_order_pay);
        }
    }

    /**
     * Example: status 11 with action END resolves to CANCELED (3); any other status returns the
     * given action unchanged.
     */
    public int resolveActionType(final int actionType, final TripEndOrder currentTripEndOrder) {
        // 订单状态 7、11、12 按已取消展示
        if (7 == currentTripEndOrder.status
                || 11 == currentTripEndOrder.status
                || 12 == currentTripEndOrder.status) {
            return TripEndAction.CANCELED;
        }
        return actionType;
    }
}
