/*
 * Binds one goods item (a member card offer) into a selectable card that shows its name, price,
 * struck original price, label and logo. update either hides the card for null data or fills every
 * child view and re-attaches the click handlers, which capture that item. A click reports the
 * flipped selection to the listener stored by addListener and logs a click event. The card does
 * not change its own check icon; it only reflects the new state when update is called again with
 * fresh data.
 */
package com.kf.universal.pay.onecar.view.onecar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.didi.zxing.scan.util.ActivityCompatUtils
import com.didichuxing.security.safecollector.eightyonekhowafpay
import com.kf.universal.base.track.OmegaTracker
import com.kf.universal.base.web.WebActivityIntent
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.util.HighlightUtil
import com.kf.universal.pay.sdk.method.model.GoodsInfo

class UniversalPayMemberCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), ICardView {

    private var mTVName: TextView? = null
    private var mTVDesc: TextView? = null
    private var mIVLogo: ImageView? = null
    private var mTVPrice: TextView? = null
    private var mTVLabel: TextView? = null
    private var mIVSelected: ImageView? = null
    private var mIVDescInfo: ImageView? = null
    private var mTVOriginPrice: TextView? = null

    /**
     * Stays null until addListener runs, so a click before then only logs the tracking event.
     */
    private var mCardListener: ICardView.CardListener? = null


    init {
        initView()
    }

    /**
     * Inflating with this as the root attaches the layout's children to this RelativeLayout, so
     * the findViewById lookups below must run after it.
     */
    private fun initView() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.universal_pay_member_card_view, this)

        mIVLogo = findViewById(R.id.universal_save_card_logo)
        mIVSelected = findViewById(R.id.universal_save_card_selected_corner)
        mTVDesc = findViewById(R.id.save_card_desc)

        mTVName = findViewById(R.id.save_card_name)
        mTVPrice = findViewById(R.id.save_card_price)

        mTVOriginPrice = findViewById(R.id.save_card_origin_price)
        mIVDescInfo = findViewById(R.id.save_card_desc_info)

        mTVLabel = findViewById(R.id.save_card_label)

    }

    /**
     * Every call replaces both click listeners with new ones bound to this info, so stale items
     * are never reported after a rebind.
     */
    override fun update(info: GoodsInfo?) {
        if (info == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Example: info.selected == 1 sends 0 (deselect), while any other value, such as 0, sends
        // 1.
        setOnClickListener {
            // toggles the current selection state
            val selected = if (info.selected == 1) 0 else 1
            mCardListener?.onClick(info.goodsId, selected)

            val params = mutableMapOf<String, Any>()
            params["type"] = selected
            params["title"] = info.title
            params["sku_id"] = info.goodsId
            OmegaTracker.trackEvent("kf_pay_economic_card_button_ck", params)
        }

        if (info.selected == 1) {
            mIVSelected?.setImageResource(R.mipmap.universal_icon_checked)
        } else {

            mIVSelected?.setImageResource(R.mipmap.member_icon_unchecked_dark)
        }

        // The label is hidden when priceTitle is null or empty, and is shown otherwise.
        mTVLabel?.visibility = if (!TextUtils.isEmpty(info.priceTitle)) View.VISIBLE else View.GONE
        mTVLabel?.text = info.priceTitle

        mTVDesc?.text = info.goodsDesc

        val orangeColor = ContextCompat.getColor(context, R.color.color_7A4612)
        // Name and price use the same size-24 highlight in one shared colour.
        mTVName?.text = HighlightUtil.highlightWithTextSize(info.goodsName, 24, orangeColor)
        mTVPrice?.text = HighlightUtil.highlightWithTextSize(info.price, 24, orangeColor)

        mTVOriginPrice?.text = HighlightUtil.strikethrough("[" + HighlightUtil.highlight(info.originPrice, ContextCompat.getColor(context, R.color.color_000000)) + "]")

        // FLAG_ACTIVITY_SINGLE_TOP reuses the web page if it is already on top instead of stacking
        // another copy.
        mIVDescInfo?.setOnClickListener {
            WebActivityIntent().apply {
                setWebUrl(info.goodsUrl)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                setPackage(eightyonekhowafpay.eightyonejwjyn(context))
            }.also { context.startActivity(it) }
        }

        // The logo loads only from a live Activity context; otherwise the image view keeps
        // whatever it showed before.
        if (mIVLogo != null && context is Activity && !ActivityCompatUtils.isDestroyed(context as Activity?)) {
            Glide.with(context as Activity).load(info.goodsIcon).into(mIVLogo!!)
        }

        // This view event is logged on every update call, so rebinding the same item logs it
        // again.
        val params = mutableMapOf<String, Any>()
        params["title"] = info.title
        params["sku_id"] = info.goodsId
        OmegaTracker.trackEvent("kf_pay_economic_card_sw", params)
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    override fun addListener(listener: ICardView.CardListener) {
        this.mCardListener = listener
    }
}
