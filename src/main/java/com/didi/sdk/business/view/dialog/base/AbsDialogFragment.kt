package com.didi.sdk.business.view.dialog.base

import android.os.Bundle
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
        setStyle(STYLE_NO_TITLE, getStyle())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(getLayoutId(), container, false)
        onCreateViewImpl(contentView)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getCloseBtn()?.setOnClickListener { dismissAllowingStateLoss() }
        val titleViewShown = refreshTitleView(dialogInfo.title)
        val msgViewShown = refreshMsgView(dialogInfo.message, dialogInfo.contentMaxLineCount, titleViewShown)
        refreshButtonViews(dialogInfo.buttons, titleViewShown, msgViewShown)
        onViewCreatedImpl(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val height = getWindowHeightLp()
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
            view.setOnClickListener {
                dismissAllowingStateLoss()
                buttonClickCallback?.onButtonClick(dialogId, info.type, null)
            }
        }
        getButtonLayout()?.visibility = if (button.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun showText(view: TextView?, text: String?): Boolean {
        view ?: return false
        val shown = !text.isNullOrEmpty()
        view.text = text
        view.visibility = if (shown) View.VISIBLE else View.GONE
        return shown
    }
}
