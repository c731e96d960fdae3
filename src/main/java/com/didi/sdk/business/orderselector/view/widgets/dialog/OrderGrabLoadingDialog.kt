/*
 * Shows a full-width, bottom-anchored, non-cancelable dialog that plays a sequence of steps while
 * an order grab runs. show() stores the dispatch type in the arguments, and onViewCreated looks up
 * that type's step list and starts at the first step. Each step sets the tip text and image, then
 * posts playAnimTask after the step's duration, which advances animIndex and plays the next step.
 * Once the index passes the list's end nothing more is posted, so the last step stays on screen.
 * onDestroyView removes any pending post.
 */
package com.didi.sdk.business.orderselector.view.widgets.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.didi.sdk.business.orderselector.R
import com.didi.sdk.business.orderselector.constants.GrabDialogRes
import com.didi.sdk.business.orderselector.constants.GrabDialogResConfig
import com.didi.sdk.business.view.FragmentDialogHelper
import com.didi.sdk.foundation.tools.DensityUtils
import com.didi.sdk.tools.utils.ThreadUtil as TaskRunner
import com.didi.sdk.tools.widgets.KfTextView
import com.didi.sdk.tools.widgets.LottieSupportNetImageView

class OrderGrabLoadingDialog : DialogFragment() {

    private var animView: LottieSupportNetImageView? = null
    private var tipsView: KfTextView? = null

    /**
     * Steps for the current dispatch type, refilled in onViewCreated and read by index in
     * playAnim.
     */
    private val animRes = arrayListOf<GrabDialogRes>()
    private var animIndex = 0

    /**
     * One shared runnable instance, so that removeCallbacks in onDestroyView matches the exact
     * post made by performPlayAnim.
     */
    private val playAnimTask = object : Runnable {
        override fun run() {
            animIndex++
            playAnim()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One brought back with its page (the page let it go after its state was saved) goes: the
        // page shows its own again while the grab goes on.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.KfDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_grab_order_loading)

        dialog.setCanceledOnTouchOutside(false)
        // Neither outside taps nor back dismiss the dialog, so it closes only when the code
        // dismisses it (the fragment's own flag is the one it applies to the dialog).
        isCancelable = false

        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = it.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.windowAnimations = R.style.BottomDialogAnimStyle
            it.attributes = lp
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_grab_order_loading, container, false)
        animView = view.findViewById(R.id.animView)
        tipsView = view.findViewById(R.id.loading_text)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the arguments bundle or the key is missing, the dispatch type falls back to 0.
        GrabDialogResConfig.Default.getResList(
            arguments?.getInt(KEY_ORDER_DISPATCH_TYPE, 0) ?: 0
        ).let {
            animRes.clear()
            animRes.addAll(it)
            // Reset before playing so a recreated view starts from the first step, not from where
            // the previous view stopped.
            animIndex = 0
            playAnim()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Stops the step chain. Otherwise a pending post would keep updating the old views and
        // posting further steps.
        TaskRunner.removeCallbacks(playAnimTask)
        super.onDestroyView()
    }

    private fun playAnim() {
        // Past the end, for example index 3 of a 3-step list, nothing plays and nothing is posted,
        // which ends the chain.
        if (animIndex < animRes.size) {
            performPlayAnim(animRes[animIndex])
        }
    }

    private fun performPlayAnim(res: GrabDialogRes) {
        tipsView?.text = DensityUtils.getString(res.text)
        animView?.setUrl(res.imageUrl)
        // This is posted even after the last step. Its run only moves the index past the end, so
        // the chain stops there.
        TaskRunner.postDelayed(playAnimTask, res.duration)
    }

    fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    companion object {
        const val KEY_ORDER_DISPATCH_TYPE = "key_order_dispatch_type"
        fun show(
            fragmentManager: FragmentManager,
            orderDispatchType: Int
        ): OrderGrabLoadingDialog {
            val dialog = OrderGrabLoadingDialog()
            dialog.arguments = bundleOf(
                KEY_ORDER_DISPATCH_TYPE to orderDispatchType
            )
            // Showing is handed to FragmentDialogHelper, and the returned instance lets the caller
            // dismiss the dialog later.
            FragmentDialogHelper.getInstance().show(fragmentManager, dialog)
            return dialog
        }
    }
}
