/*
 * Renders one selectable goods card from a GoodsInfo. The update method fills the inflated child
 * views, hides the card when given null, and rebinds its click handlers on each non-null call.
 * Tapping the card passes the goods id and the flipped selection to the stored listener, then logs
 * a click event; tapping the info icon opens the goods URL in a web activity. The view never
 * changes its own selection, so the check icon only changes when update is called again with new
 * info.
 */
package com.kf.universal.pay.onecar.view.onecar

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.didi.sdk.util.DisplayUtil
import com.didichuxing.security.safecollector.SafeCollector
import com.kf.universal.base.track.OmegaTracker
import com.kf.universal.base.web.WebActivityIntent
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.util.HighlightUtil
import com.kf.universal.pay.sdk.method.model.GoodsInfo

class UniversalPaySaveCardView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), ICardView {
    private var mIVSelected: ImageView? = null
    private var mTVDesc: TextView? = null
    private var mTVName: TextView? = null
    private var mTVPrice: TextView? = null
    private var mTVOriginPrice: TextView? = null
    private var mIVDescInfo: ImageView? = null
    private var mTVLabel: TextView? = null

    /**
     * Holds a single listener; each addListener call replaces the previous one.
     */
    private var mCardListener: CardListener? = null
    init {
        initView()
    }

    /**
     * Runs from init, so the child views are bound before update can use them.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.universal_pay_save_card_view, this)
        mIVSelected = findViewById(R.id.universal_save_card_selected_corner) as ImageView?
        mTVDesc = findViewById(R.id.save_card_desc) as TextView?
        mTVName = findViewById(R.id.save_card_name) as TextView?
        mTVPrice = findViewById(R.id.save_card_price) as TextView?
        mTVOriginPrice = findViewById(R.id.save_card_origin_price) as TextView?
        mIVDescInfo = findViewById(R.id.save_card_desc_info) as ImageView?
        mTVLabel = findViewById(R.id.save_card_label) as TextView?
    }

    override fun update(info: GoodsInfo?) {
        if (info == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // The lambda captures this info, so clicks report the values from the most recent update.
        this.setOnClickListener {
            // Requests the opposite state: selected 1 gives 0, and any other value, such as 0 or
            // 2, gives 1.
            val checkType = if (info.selected == 1) 0 else 1
            mCardListener?.onClick(info.goodsId, checkType)

            val params = HashMap<String, Any>()
            params["type"] = checkType
            params["title"] = info.title
            params["sku_id"] = info.goodsId
            OmegaTracker.trackEvent("kf_pay_economic_card_button_ck", params)
        }
        if (info.selected == 1) {
            mIVSelected?.setImageResource(R.mipmap.universal_icon_checked)
        } else {
            mIVSelected?.setImageResource(R.mipmap.universal_icon_unchecked_dark)
        }

        // The label is shown only when priceTitle is non-empty, but its text is set either way.
        mTVLabel?.visibility = if (!TextUtils.isEmpty(info.priceTitle)) View.VISIBLE else View.GONE
        mTVLabel?.text = info.priceTitle
        mTVDesc?.text = info.goodsDesc
        // The name and the price are highlighted with sizes 24 and 22 and with colour resources
        // from this module.
        mTVName?.text = HighlightUtil.highlightWithTextSize(info.goodsName, 24, ContextCompat.getColor(context, R.color.color_FE01A2))
        mTVPrice?.text = HighlightUtil.highlightWithTextSize(info.price, 22, ContextCompat.getColor(context, R.color.color_000000))
        // With no label, the price is pushed down 21 dp. The cast requires the price view to sit
        // in a ConstraintLayout, or it throws.
        if (TextUtils.isEmpty(info.priceTitle)) {
            (mTVPrice?.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = DisplayUtil.dpToPx(context, 21F).toInt()
                mTVPrice?.layoutParams = this
            }
        }
        // Highlights the original price, wraps it in square brackets, then strikes through the
        // whole string.
        mTVOriginPrice?.text = HighlightUtil.strikethrough("[${HighlightUtil.highlight(info.originPrice, ContextCompat.getColor(context, R.color.color_000000))}]")

        // Opens goodsUrl as a single-top web activity, limited to the package name given by
        // SafeCollector.
        mIVDescInfo?.setOnClickListener {
            val webActivityIntent = WebActivityIntent()
            webActivityIntent.setWebUrl(info.goodsUrl)
            webActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            webActivityIntent.setPackage(SafeCollector.getPackageName(context))
            context.startActivity(webActivityIntent)
        }
        // The exposure event is logged on every non-null update, so repeated updates log it again.
        val params = HashMap<String, Any>()
        params["title"] = info.title
        params["sku_id"] = info.goodsId
        OmegaTracker.trackEvent("kf_pay_economic_card_sw", params)
    }

    override fun addListener(listener: CardListener) {
        mCardListener = listener
    }
}
