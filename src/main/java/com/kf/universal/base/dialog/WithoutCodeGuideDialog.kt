/*
 * Shows a popup that offers a payment choice built from a SignGuideModel: the main button reports
 * WithoutCodeMode through the callback, and the secondary button reports DirectMode. setData must
 * run before initView, because initView reads the lateinit model and would throw if it had not
 * been set. Every click on the close, confirm and direct buttons, and every touch on the bubble,
 * sends a tracking event with the model's allowance flag and pay channel. Images load through
 * Glide, and the same fallback drawable is used while loading and on error.
 */
package com.kf.universal.base.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.sdk.view.SimplePopupBase
import com.kf.universal.base.track.OmegaTracker
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.util.notNullOrBlankToVisible
import com.kf.universal.pay.onecar.util.setNotNullOrBlank
import com.kf.universal.pay.onecar.util.setTextOrDefault
import com.kf.universal.pay.sdk.method.model.SignGuideModel

class WithoutCodeGuideDialog : SimplePopupBase() {

    interface PaymentModeCallback {
        companion object {
            const val WithoutCodeMode = 1
            const val DirectMode = 2
        }

        /**
         * @param payMode WithoutCodeMode or DirectMode
         */
        fun onClickPayment(payMode: Int)
    }

    private var mCallback: PaymentModeCallback? = null

    /**
     * Set only by setData, so the dialog must not be shown before that call.
     */
    private lateinit var mSignGuideModel: SignGuideModel

    /**
     * When this is not blank, it replaces the model's directButtonText on the direct button.
     */
    private var mDirectPayText: String? = null

    override fun getLayout(): Int {
        return R.layout.dialog_withoutcode_guide
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        mRootView.findViewById<TextView>(R.id.dialog_title).setTextOrDefault(mSignGuideModel.title)
        mRootView.findViewById<TextView>(R.id.dialog_subtitle).setNotNullOrBlank(mSignGuideModel.subTitle)

        mRootView.findViewById<ImageView>(R.id.dialog_close).setOnClickListener {
            dismiss()
            withoutCodeGuideTrack("kf_pay_end_pay_close_ck", mSignGuideModel)
        }

        mRootView.findViewById<TextView>(R.id.dialog_bubble).notNullOrBlankToVisible(mSignGuideModel.bubbleText) { _, _ ->
            withoutCodeGuideTrack("kf_pay_end_pay_bubble_sw", mSignGuideModel)
            false
        }

        loadLogo(mRootView.findViewById(R.id.dialog_img), mSignGuideModel.imageUrl, R.drawable.universal_img_withoutcode_dialog)

        mRootView.findViewById<TextView>(R.id.dialog_btn_text).setTextOrDefault(mSignGuideModel.buttonText, "先乘后付（下车自动扣费）")


        val logo = mRootView.findViewById<ImageView>(R.id.dialog_logo)
        val dialogBg = mRootView.findViewById<View>(R.id.dialog_btn_bg)
        // The pay channel decides the button background and the fallback logo. Any other channel
        // gets a neutral background and placeholder 0, so no fallback image is shown.
        when (mSignGuideModel.payChannel) {
            // 支付宝
            134 -> {
                dialogBg.setBackgroundResource(R.drawable.universal_btn_bg_ali)
                loadLogo(logo, mSignGuideModel.logoUrl, R.drawable.universal_ic_zhifubao)
            }
            // 微信
            194 -> {
                dialogBg.setBackgroundResource(R.drawable.universal_btn_bg_wechat)
                loadLogo(logo, mSignGuideModel.logoUrl, R.drawable.universal_ic_wechat)
            }
            else -> {
                dialogBg.setBackgroundResource(R.drawable.universal_btn_bg_pig)
                loadLogo(logo, mSignGuideModel.logoUrl, 0)
            }
        }
        // The confirm button does not dismiss the dialog, so closing it is left to the callback's
        // owner.
        dialogBg.setOnClickListener {
            mCallback?.onClickPayment(PaymentModeCallback.WithoutCodeMode)
            withoutCodeGuideTrack("kf_pay_end_pay_confirm_ck", mSignGuideModel)
        }


        mRootView.findViewById<TextView>(R.id.dialog_btn_direct).let { directPayBanner ->
            if (!directPayBanner.setNotNullOrBlank(mDirectPayText)){
                directPayBanner.setTextOrDefault(mSignGuideModel.directButtonText, "直接支付")
            }
            directPayBanner.setOnClickListener {
                mCallback?.onClickPayment(PaymentModeCallback.DirectMode)
                // The callback runs before dismiss, so it receives the choice while the dialog is
                // still attached.
                dismiss()
                withoutCodeGuideTrack("kf_pay_end_pay_refuse_ck", mSignGuideModel)
            }
        }

    }

    private fun loadLogo(logo: ImageView, url: String?, placeholder: Int) {
        // With no context, because the dialog is detached, nothing is loaded and the view keeps
        // its current image.
        context?.let {
            Glide.with(it)
                    .load(url)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(logo)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setData(
            signGuideModel: SignGuideModel,
            directPayText: String?,
            callback: PaymentModeCallback
    ) {
        this.mSignGuideModel = signGuideModel
        this.mDirectPayText = directPayText
        this.mCallback = callback
    }

    private fun withoutCodeGuideTrack(eventId: String, model: SignGuideModel) {
        val params = HashMap<String, Any?>()
        params["is_allowance"] = model.isAllowance
        params["pay_channel"] = model.payChannel
        OmegaTracker.trackEvent(eventId, params)
    }
}
