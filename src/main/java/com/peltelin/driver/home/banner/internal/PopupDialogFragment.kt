/*
 * Keeps the queue of banners in items and shows its head in a child fragment inside a FrameLayout
 * container. show() loads the queue before the dialog appears, and onViewCreated shows the first
 * banner. A child's close event removes that banner and shows the new head, dismissing when the
 * queue is empty. Children report through ChildBannerEventListener, and the owner hears of the
 * dismissal through OnDismissListener.
 */
package com.peltelin.driver.home.banner.internal

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.peltelin.driver.R
import com.peltelin.driver.home.banner.internal.popupwebview.CustomWidthPopupWebViewFragment
import com.peltelin.driver.home.banner.internal.popupwebview.ImageFragment
import com.peltelin.driver.home.banner.internal.popupwebview.PopupBannerItemFragment
import com.peltelin.driver.home.banner.internal.popupwebview.PopupWebViewFragment
import com.peltelin.driver.home.banner.model.PopupBannerItem

/**
 * The launch pop-up: shows its banners one after another, each by the page of its type. Closing
 * one shows the next; closing all, or the last, dismisses the pop-up.
 */
class PopupDialogFragment : DialogFragment(), ChildBannerEventListener {

    interface OnDismissListener {
        fun onDismiss()
    }

    private val items = mutableListOf<PopupBannerItem>()
    private var onDismissListener: OnDismissListener? = null

    fun setOnDismissListener(listener: OnDismissListener?) {
        onDismissListener = listener
    }

    fun show(manager: FragmentManager, banners: List<PopupBannerItem>) {
        items.clear()
        items.addAll(banners)
        show(manager, "PopupFragment")
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A transparent window background, so only the child page is seen.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The container is made in code, and its id must be the one showNext replaces into.
        return FrameLayout(inflater.context).apply { id = R.id.popup_banner_container }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showNext()
    }

    private fun showNext() {
        // An empty queue dismisses instead of showing, so show() with no banners closes at once.
        val item = items.firstOrNull() ?: return dismissAllowingStateLoss()
        val page: PopupBannerItemFragment = when (item.data.type) {
            PopupBannerItem.Data.Type.IMAGE -> ImageFragment.newInstance(item.data)
            PopupBannerItem.Data.Type.H5 -> PopupWebViewFragment.newInstance(item.data)
            PopupBannerItem.Data.Type.H5_CUSTOM_WIDTH -> CustomWidthPopupWebViewFragment.newInstance(item.data)
        }
        page.registerEventListener(this)
        // commitAllowingStateLoss lets the switch happen even after state is saved, though the
        // change may then be lost on restore.
        childFragmentManager.beginTransaction().replace(R.id.popup_banner_container, page).commitAllowingStateLoss()
    }

    override fun onClose(data: PopupBannerItem.Data) {
        // Removes by identity or by an equal non-null id, so copies of the same banner go too;
        // with the queue [a(id 1), b(id 1), c], closing a leaves [c].
        items.removeAll { it.data === data || (it.data.id != null && it.data.id == data.id) }
        showNext()
    }

    override fun closeAll() {
        items.clear()
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss()
    }
}
