/*
 * Shows or hides a red dot by the unread message count. The count is checked again whenever the
 * hosting page resumes and whenever the local message database inserts a message. The view hooks
 * into the host's lifecycle and the database's listener list only while attached. It removes both
 * on detach, so a view that is gone is not called.
 */
package com.peltelin.driver.home.component.mainview.widgets.msg

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.peltelin.driver.msg.MsgHelper
import com.peltelin.driver.msg.db.HomeMsg
import com.peltelin.driver.msg.db.HomeMsgDb

/**
 * The red dot on the message centre's button: shown while there are unread messages
 * ([MsgHelper.getMsgCount]), checked when its page comes to the front and when a message arrives.
 */
class HomeMsgRedDotView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), LifecycleObserver, HomeMsgDb.Listener {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun refresh() {
        // INVISIBLE rather than GONE keeps the dot's space, so the layout does not shift when it
        // appears.
        visibility = if (MsgHelper.getMsgCount() > 0) VISIBLE else INVISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
        HomeMsgDb.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        (context as? LifecycleOwner)?.lifecycle?.removeObserver(this)
        HomeMsgDb.getInstance().removeListener(this)
        super.onDetachedFromWindow()
    }

    override fun onInserted(item: HomeMsg) {
        // HomeMsgDb calls its listeners on whatever thread did the insert, so the check is posted
        // to the UI thread.
        post { refresh() }
    }

    /**
     * Deletes and changes do not touch the dot; it is updated on the next resume or insert.
     */
    override fun onDeleted(item: HomeMsg) {
    }

    override fun onChanged(item: HomeMsg) {
    }
}
