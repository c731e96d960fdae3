/*
 * A singleton for reaching an order's passenger that never places a call or opens a chat. It logs
 * the order id and tells the driver, by a toast, that contact is unavailable.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

import com.peltelin.driver.R;

/**
 * Contacts the passenger of an order by phone or IM. Both go through the IM SDK, which is not
 * part of this app; the driver is told the passenger can't be reached from here.
 */
public final class ContactService {

    private static final ContactService INSTANCE = new ContactService();

    private ContactService() {
    }

    public static ContactService getInstance() {
        return INSTANCE;
    }

    public void startContact(Activity activity, IMServiceProvider.OrderInfo order) {
        // order must not be null; its id is read only for this log line.
        LogService.getInstance().info("ContactService", "contact passenger of " + order.getOrderId());
        ToastManager.getInstance().showToast(activity.getString(R.string.trip_end_contact_unavailable));
    }
}
