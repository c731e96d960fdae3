/*
 * Works through the lifecycle. onCreate applies the subclass style without a title, and
 * onCreateView inflates the subclass layout and hands it to onCreateViewImpl so the subclass can
 * find its views. onViewCreated fills the title, message and buttons from the DialogInfo and
 * starts the optional show timer, and onStart sizes and places the window. The dialog closes, with
 * state loss allowed, on a button press, the close button, the end of the timer or a configuration
 * change. The id and callback must be set before any press, since a press reads them at that
 * moment.
 */
package com.didi.sdk.business.view.dialog.base

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.didi.sdk.business.api.DialogServiceProvider

/**
 * The base of the app's dialog fragments: a subclass gives the layout, the window's size, place
 * and style, and its views; this shows the title, message and buttons of the [DialogInfo][
 * DialogServiceProvider.DialogInfo] in them. A button press tells the callback the button's type
 * and closes the dialog; the close button closes it.
 */
abstract class AbsDialogFragment(private val dialogInfo: DialogServiceProvider.DialogInfo) : DialogFragment() {

    /** Set by the dialog service before the dialog is shown. */
    var dialogId: Int = 0
    var buttonClickCallback: DialogServiceProvider.ButtonClickCallback? = null

    abstract fun getLayoutId(): Int

    abstract fun getStyle(): Int

    abstract fun getWindowAnimations(): Int

    protected abstract fun getWindowWidthLp(): Int

    /** 0 wraps the content. */
    abstract fun getWindowHeightLp(): Int

    abstract fun getWindowGravity(): Int

    abstract fun onCreateViewImpl(contentView: View)

    open fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
    }

    abstract fun getTitleView(): TextView?

    abstract fun getMsgView(): TextView?

    abstract fun getIconView(): ImageView?

    abstract fun getCloseBtn(): View?

    abstract fun getButtonLayout(): ViewGroup?

    abstract fun getButtonByIndex(index: Int): TextView?

    protected abstract fun refreshButtonStyle(button: TextView, buttonInfo: DialogServiceProvider.DialogInfo.DialogButtonInfo)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before DialogFragment creates its dialog, because the style is
        // applied when the dialog is created.
        setStyle(STYLE_NO_TITLE, getStyle())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(getLayoutId(), container, false)
        // The subclass finds its views here, so they are ready for the getters that onViewCreated
        // calls next.
        onCreateViewImpl(contentView)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getCloseBtn()?.setOnClickListener { dismissAllowingStateLoss() }
        // The title is filled first. Whether it is shown goes to the message step, and both
        // results go to the button step, so overrides can adjust spacing to what is visible.
        val titleViewShown = refreshTitleView(dialogInfo.title, null, dialogInfo.titleGravity)
        val msgViewShown = refreshMsgView(dialogInfo.message, null, dialogInfo.contentGravity,
            dialogInfo.contentMaxLineCount, titleViewShown)
        refreshButtonViews(dialogInfo.buttons, titleViewShown, msgViewShown)
        // Runs after the close listener was set, so a header-less dialog simply has no close
        // button to press.
        if (dialogInfo.showHeader == 0) {
            getIconView()?.visibility = View.GONE
            getCloseBtn()?.visibility = View.GONE
        }
        // The subclass hook runs after the base has filled the views, so it can restyle them. The
        // timer starts last.
        onViewCreatedImpl(view, savedInstanceState)
        startDismissTimer()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val height = getWindowHeightLp()
        // A height of 0 becomes WRAP_CONTENT; any other value, MATCH_PARENT included, is used as
        // given, as is the width.
        window.setLayout(getWindowWidthLp(), if (height == 0) ViewGroup.LayoutParams.WRAP_CONTENT else height)
        window.setGravity(getWindowGravity())
        window.setWindowAnimations(getWindowAnimations())
    }

    /** Shows the title, or hides its view when there is none; returns whether it is shown. */
    open fun refreshTitleView(title: String?): Boolean {
        return showText(getTitleView(), title)
    }

    /** Shows the message, at most [contentMaxLineCount] lines when that is above 0. */
    open fun refreshMsgView(content: String?, contentMaxLineCount: Int, titleViewShown: Boolean): Boolean {
        val msgView = getMsgView()
        if (msgView != null && contentMaxLineCount > 0) {
            msgView.maxLines = contentMaxLineCount
        }
        return showText(msgView, content)
    }

    /**
     * Puts each button's text on the button view of its index and hides the button views left
     * over; a press tells the callback and closes the dialog.
     */
    open fun refreshButtonViews(button: List<DialogServiceProvider.DialogInfo.DialogButtonInfo>, titleViewShown: Boolean, msgViewShown: Boolean) {
        var index = 0
        while (true) {
            // Walks button views by index until the subclass returns null, so the number of views
            // limits how many buttons show. Three views and two infos show two buttons and hide
            // the third, and a fourth info has no view and is dropped.
            val view = getButtonByIndex(index) ?: break
            val info = button.getOrNull(index)
            index++
            if (info == null) {
                view.visibility = View.GONE
                continue
            }
            view.visibility = View.VISIBLE
            view.text = info.text
            refreshButtonStyle(view, info)
            // Closes first, then reports this button's type with the id the service set.
            view.setOnClickListener {
                dismissAllowingStateLoss()
                buttonClickCallback?.onButtonClick(dialogId, info.type, null)
            }
        }
        // Decided by the info list, not by how many views were shown. Infos with no matching views
        // still keep the layout visible.
        getButtonLayout()?.visibility = if (button.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun showText(view: TextView?, text: String?): Boolean {
        view ?: return false
        // Null and empty both hide the view. The text is still written, so the view never keeps an
        // earlier text.
        val shown = !text.isNullOrEmpty()
        view.text = text
        view.visibility = if (shown) View.VISIBLE else View.GONE
        return shown
    }
    /** The title view, read as a property by the dialogs that restyle it. */
    protected val titleView: TextView?
        @JvmName("titleViewOrNull") get() = getTitleView()

    /** The message view, read as a property by the dialogs that restyle it. */
    protected val contentView: TextView?
        get() = getMsgView()

    /**
     * Shows the title with the gravity given (0 keeps the layout's). No dialog info carries a
     * highlight colour, so [highlightColor] is null here and the text is shown as it is.
     */
    open fun refreshTitleView(title: String?, highlightColor: String?, titleGravity: Int): Boolean {
        if (titleGravity != 0) {
            getTitleView()?.gravity = titleGravity
        }
        return refreshTitleView(title)
    }

    /** Shows the message with the gravity given (0 keeps the layout's), as [refreshTitleView]. */
    open fun refreshMsgView(content: String?, highlightColor: String?, contentGravity: Int,
                            contentMaxLineCount: Int, titleViewShown: Boolean): Boolean {
        if (contentGravity != 0) {
            getMsgView()?.gravity = contentGravity
        }
        return refreshMsgView(content, contentMaxLineCount, titleViewShown)
    }

    /** Told each second while a dialog with a show time is up: the seconds left and shown so far. */
    open fun onDismissTimerTick(timeLeftInSecond: Int, timeShownInSecond: Int) {
    }

    private var dismissTimer: CountDownTimer? = null

    /** A dialog info with a show time closes its dialog when that time is up. */
    private fun startDismissTimer() {
        val showTime = dialogInfo.showTime
        if (showTime <= 0) return
        dismissTimer = object : CountDownTimer(showTime.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The milliseconds left are rounded up to whole seconds, and the seconds shown are
                // the rounded-up total minus that. For showTime 2500, the first tick at about 2500
                // ms gives 3 left and 3 - 3 = 0 shown.
                val left = ((millisUntilFinished + 999) / 1000).toInt()
                onDismissTimerTick(left, (showTime + 999) / 1000 - left)
            }

            override fun onFinish() {
                // Closes with state loss allowed, because the timer may finish after the page has
                // saved its state.
                dismissAllowingStateLoss()
            }
        }.start()
    }

    /** Made from its dialog info, the dialog can't be made again for a turned page: it goes with the old page. */
    override fun onStop() {
        super.onStop()
        // Only a stop caused by a configuration change closes the dialog; a plain stop, such as
        // going to the background, keeps it.
        if (activity?.isChangingConfigurations == true) dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        // Cancelled with the view so no pending tick or finish reaches views that are gone. It is
        // nulled because a new view starts its own timer in onViewCreated.
        dismissTimer?.cancel()
        dismissTimer = null
        super.onDestroyView()
    }
}
