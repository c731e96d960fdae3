/*
 * A single static call applies the control info's visibility to the button, sets the page's click
 * listener, resets any unread badge to zero and then runs the callback. The unread view may be
 * null. button, controlInfo and onUnreadChanged are used without a check, so they must not be.
 */
package com.didi.sdk.business.view.contact;

import android.view.View;
import android.view.ViewGroup;

import com.didi.sdk.business.api.IMServiceProvider;
import com.didi.sdk.foundation.im.ImUnReadMsgCountView;

/**
 * Sets up a page's call/IM button as the server's control info says: shown only when allowed,
 * the click handed to the page, the unread count cleared (no IM messages reach this app).
 */
public final class ContactButtonBinder {

    private ContactButtonBinder() {
    }

    /**
     * @param onUnreadChanged run once the unread count is shown
     */
    public static void bind(View button, ImUnReadMsgCountView unreadView, View.OnClickListener onClick,
                            IMServiceProvider.ContactBtnControlInfo controlInfo, Runnable onUnreadChanged) {
        button.setVisibility(controlInfo.isVisible() ? View.VISIBLE : View.GONE);
        button.setOnClickListener(onClick);
        if (unreadView != null) {
            unreadView.setUnreadCount(0);
        }
        onUnreadChanged.run();
    }
}
