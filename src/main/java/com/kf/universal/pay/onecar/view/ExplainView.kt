/*
 * Shows one fee explanation strip on a payment page from a UniversalViewModel. setData restores
 * the defaults captured at construction, records the scene, then picks the first tip that has
 * text: the first action type's name, the price explanation, or the over-price explanation, which
 * may be joined by a remote icon. The show methods make the strip visible and highlight the text;
 * only when a URL is present do they switch the background and send clicks to the listener set by
 * setOnH5ClickListener. Each shown tip is tracked with the stored scene.
 */
package com.kf.universal.pay.onecar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.kf.universal.base.track.OmegaTracker
import com.kf.universal.pay.biz.model.UniversalViewModel
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.util.DensityUtil
import com.kf.universal.pay.onecar.util.HighlightUtil
import com.kf.universal.pay.sdk.method.model.PayBillDetail

class ExplainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * With this as root, inflate attaches the layout to this view and returns it, so rootView is
     * the ExplainView itself and its visibility, background and click listener are this view's.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.universal_item_explain_view, this)

    private val feeExplainIconPrefix = rootView.findViewById<ImageView>(R.id.universal_explain_icon_prefix)
    private val feeExplainIconSuffix = rootView.findViewById<ImageView>(R.id.universal_explain_icon_suffix)
    private val feeContent = rootView.findViewById<TextView>(R.id.universal_explain_content)
    /**
     * Captured once so that setData can undo what an earlier call changed when the view is reused.
     */
    private val defaultBackground = rootView.background
    private val defaultPrefixVisibility = feeExplainIconPrefix.visibility
    private val defaultSuffixVisibility = feeExplainIconSuffix.visibility

    /**
     * Stays -1 until setData runs and is read only by trackEvent.
     */
    private var scene = -1


    private var onH5ClickListener: ((url: String, text: String) -> Unit)? = null

    /**
     * 先按actionTypes显示 再是价格说明 最后是超额预付费说明和图标
     */
    fun setData(model: UniversalViewModel) {
        // Hidden first so the strip stays gone when no branch below finds text; the icon path
        // alone never makes it visible.
        rootView.visibility = View.GONE
        rootView.setOnClickListener(null)
        rootView.background = defaultBackground
        feeExplainIconPrefix.visibility = defaultPrefixVisibility
        feeExplainIconSuffix.visibility = defaultSuffixVisibility
        scene = model.scene
        // Only the first action type is considered; a null or empty list gives null and falls
        // through to the price explanation.
        val prePayTips = model.actionTypes?.getOrNull(0)
        if (!prePayTips?.name.isNullOrBlank()) {
            // The isNullOrBlank check above guarantees that both prePayTips and its name are
            // non-null here.
            showPriceExplain(prePayTips!!.name!!, prePayTips.url)
            return
        }

        if (!model.priceExplain.isNullOrBlank()) {
            showPriceExplain(model.priceExplain!!, model.priceExplainUrl)
            return
        }

        // Unlike the two branches above, this one does not return, so an icon can be shown
        // alongside the over-price text.
        if (!model.overPriceExplain?.text.isNullOrBlank()) {
            showOverPriceExplain(model.overPriceExplain!!)
        }

        if (!model.iconUrl.isNullOrBlank()) {
            showBigIcon(model.iconUrl)
        }
    }

    private fun showOverPriceExplain(overPriceExplain: PayBillDetail.ExplainInfo) {
        rootView.visibility = View.VISIBLE
        feeContent.setText(HighlightUtil.highLight(overPriceExplain.text))
        // Without a URL the strip shows plain text with the default background and no click
        // action.
        if (!overPriceExplain.url.isNullOrBlank()) {
            feeExplainIconSuffix.visibility = View.VISIBLE
            rootView.background = rootView.resources.getDrawable(
                R.drawable.universal_over_pay_explain_bg,
                null
            )
            rootView.setOnClickListener {
                onH5ClickListener?.invoke(overPriceExplain.url, overPriceExplain.text)
            }
        }
        trackEvent(overPriceExplain.text)
    }

    private fun showPriceExplain(content: String, url: String?) {
        rootView.visibility = View.VISIBLE
        feeContent.setText(HighlightUtil.highLight(content))
        if (!url.isNullOrBlank()) {
            feeExplainIconPrefix.visibility = View.VISIBLE
            rootView.background = rootView.resources.getDrawable(
                R.drawable.universal_bg_pay_fee_explain_h5,
                null
            )
            // Captured url and content are fixed per call; each setData clears this listener
            // before showing a new tip.
            rootView.setOnClickListener {
                onH5ClickListener?.invoke(url, content)
            }
        }
        trackEvent(content)
    }

    /**
     * A listener that takes a nullable text still fits the stored type, since it accepts every
     * non-null String passed to it.
     */
    fun setOnH5ClickListener(listener: (url: String, text: String?) -> Unit) {
        onH5ClickListener = listener
    }

    private fun showBigIcon(iconUrl: String?) {
        if (!iconUrl.isNullOrBlank()) {
            feeExplainIconPrefix.visibility = View.VISIBLE
            (feeExplainIconPrefix.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin =
                DensityUtil.dp2px(context, 10f)
            // Falls back to a bundled drawable when the image fails to load.
            Glide.with(context).load(iconUrl).error(R.drawable.universal_fee_down_feel)
                .into(feeExplainIconPrefix)
        }
    }

    /**
     * Called once per shown tip, so each setData that displays text sends one event carrying that
     * text and the current scene.
     */
    private fun trackEvent(tip: String) {
        val params = mutableMapOf<String, Any>()
        params["fee_tip_type"] = tip
        params["scene"] = scene
        OmegaTracker.trackEvent("kf_pay_feeWarning_sw", params)
    }

}
