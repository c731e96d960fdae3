/*
 * Shows an unread count as plain digits and is visible only for a positive count: 3 shows "3",
 * while 0 hides the view. It also stores the id of the IM session it belongs to.
 */
package com.didi.sdk.foundation.im;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The count of unread IM messages on a contact button; hidden while there are none.
 */
public class ImUnReadMsgCountView extends AppCompatTextView {

    public ImUnReadMsgCountView(Context context) {
        super(context);
    }

    public ImUnReadMsgCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnreadCount(int count) {
        setText(String.valueOf(count));
        // A negative count also hides the view; the text is set either way, so it is current when
        // the view shows again.
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private long sessionId;

    /** The IM session whose unread messages this view counts. */
    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }
}
