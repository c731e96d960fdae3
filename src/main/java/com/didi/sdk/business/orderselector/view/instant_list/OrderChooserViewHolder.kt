/*
 * Renders one broadcast order as a card in the instant order list: a header with a mark image and
 * optional tip popup, key-info rows, a tag flow, the from/to addresses and a grab button. All
 * child views are looked up once when the holder is created, and the key-info rows' text views are
 * cached as triples so that rebinding only changes text and visibility. bind unwraps the adapter
 * item, refreshes each section in turn and stores the order in data last. A header tap builds a
 * GuidePop, passes it to the tips listener and then shows it under the tips icon. The grab button
 * takes its click listener from the adapter and carries the list position in its tag.
 */
package com.didi.sdk.business.orderselector.view.instant_list

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import com.didi.sdk.business.api.AppConfigProvider
import com.didi.sdk.business.broadorder.model.BroadOrder
import com.didi.sdk.business.broadorder.model.BroadOrderKeyPointInfo
import com.didi.sdk.business.broadorder.model.BroadOrderMarkInfo
import com.didi.sdk.business.broadorder.model.BroadOrderTagInfo
import com.peltelin.driver.ui.tag.CustomTagFlowLayout
import com.didi.sdk.business.orderselector.R
import com.didi.sdk.business.orderselector.view.widgets.OrderSelectorGrabButton
import com.didi.sdk.foundation.tools.DensityUtils
import com.didi.sdk.tools.widgets.AutoFitNetImageView
import com.didi.sdk.tools.widgets.GuidePop
import com.didi.sdk.tools.widgets.KfTextView
import com.didi.sdk.tools.widgets.NetImageView
import com.didi.sdk.tools.widgets.tag.TagItem

class OrderChooserViewHolder(view: View, private val tipsPopShownListener: OnTipsPopShownListener) : BaseRecyclerViewHolder(view), View.OnClickListener {
    var data: BroadOrder? = null


    private val headerView = view.findViewById(R.id.fl_header) as LinearLayout
    private val orderTypeTagView: AutoFitNetImageView = view.findViewById(R.id.orderTypeTagView)
    private val orderTypeTipsIcon: NetImageView = view.findViewById(R.id.orderTypeTipsIcon)


    private val grabButton = view.findViewById(R.id.grabBtn) as OrderSelectorGrabButton
    private var businessOperatorListener: OnBusinessOperatorListener? = null


    private val infoLayout = view.findViewById(R.id.infoLayout) as ViewGroup
    /**
     * Snapshot of the info layout's children taken at construction, so the number of rows in the
     * layout caps how many key-point entries can ever be shown.
     */
    private val infoItemViews = infoLayout.children.toList()
    /**
     * Each row maps to [title, value, unit]; only the first row's value is enlarged to _24sp and
     * tinted with the app tint colour, and because this runs once per holder, bind never has to
     * reapply or reset that styling.
     */
    private val infoItemViewChildren = infoItemViews.mapIndexed { index, itemView ->
        val title: KfTextView = itemView.findViewById(R.id.titleView)
        val forth: KfTextView = itemView.findViewById(R.id.valueView)
        if (index == 0) {
            forth.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.getPixelSize(R.dimen._24sp).toFloat())
            forth.setTextColor(AppConfigProvider.getInstance().getTintColor())
        }
        listOf<KfTextView>(title, forth, itemView.findViewById(R.id.valueUnitView))
    }

    private val tagFlowLayout: CustomTagFlowLayout = view.findViewById(R.id.view_tagflow_layout)

    private val addressFromDotView: KfTextView = view.findViewById(R.id.addressFromDotView)
    private val addressFromView: KfTextView = view.findViewById(R.id.addressFromView)
    private val addressToView: KfTextView = view.findViewById(R.id.addressToView)


    override fun bind(itemData: InstantOrderListAdapter.Data, position: Int, listener: View.OnClickListener) {
        (itemData.data as BroadOrder).apply {
            refreshHeaderTagIcon(markInfo)
            refreshKeyInfos(mKeyPointInfo)
            refreshAddress(mFromName ?: "", mToName ?: "")
            refreshGrabBtn(mOid, position, listener)

            refreshTagFlowLayout(tagEntities)

            data = this
        }
    }

    /**
     * A null or empty list yields an empty tag list, which clears any tags left from a previous
     * binding and gives the address dot a 20dp top margin instead of 15dp.
     */
    private fun refreshTagFlowLayout(list: ArrayList<BroadOrderTagInfo>?) {
        val tagList = ArrayList<TagItem>()
        if (list != null && list.isNotEmpty()) {
            tagList.addAll(list)
        }

        val params = addressFromDotView.layoutParams as ConstraintLayout.LayoutParams
        if (tagList.isEmpty()) {
            params.topMargin = DensityUtils.dp2px(20f)
        }else {
            params.topMargin = DensityUtils.dp2px(15f)
        }
        // The params are assigned back because setLayoutParams requests a new layout, while
        // mutating the margin alone does not.
        addressFromDotView.layoutParams = params

        tagFlowLayout.setTags(tagList)
    }

    /**
     * A null mark info hides the whole header; otherwise every header property is set on each bind
     * so that a recycled holder keeps nothing from the previous order.
     */
    private fun refreshHeaderTagIcon(tagInfo: BroadOrderMarkInfo?) {
        if (tagInfo != null) {
            val colorBackground = tagInfo.backgroundGradientColors
            if (colorBackground != null) {
                val cornerRadius = DensityUtils.getPixelSize(R.dimen._11_dp).toFloat()
                val orientation = GradientDrawable.Orientation.TOP_BOTTOM
                val drawable = DensityUtils.setGradient(GradientDrawable(), colorBackground, orientation, cornerRadius, cornerRadius, 0f, 0f)
                headerView.background = drawable
            } else {
                headerView.setBackgroundColor(Color.TRANSPARENT)
            }

            // Posted to the view's message queue, so the image load runs after the current bind
            // has returned.
            orderTypeTagView.post(Runnable { orderTypeTagView.loadAutoFitImage(tagInfo.markImageUrl) })
            orderTypeTipsIcon.setImageUrl(tagInfo.tipsIconUrl)

            val tipsPopText = tagInfo.markTipsPop
            if (!tipsPopText.isNullOrEmpty()) {
                // The tip text is kept in the header's tag for onClick to read back; clearing the
                // tag and the listener in the else branch stops a recycled card from showing the
                // previous order's tip.
                headerView.tag = tagInfo.markTipsPop
                headerView.setOnClickListener(this)
            } else {
                headerView.tag = null
                headerView.setOnClickListener(null)
            }

            headerView.visibility = View.VISIBLE

        }else {
            headerView.visibility = View.GONE
        }
    }

    /**
     * Only header taps arrive here; the grab button uses the adapter's listener instead.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.fl_header) {
            val tips = headerView.tag as? String
            tips?.apply {

                // The popup is one line high and at most as wide as the header minus 30dp.
                val builder = GuidePop.Builder()
                        .setText(this)
                        .setMaxWidth(v.width - DensityUtils.getPixelSize(R.dimen._30_dp))
                        .setHeight(DensityUtils.getPixelSize(R.dimen._27_dp))
                        .setBackgroundRes(R.drawable.shape_bg_order_selector_dispatch_tips_pop)
                        .setTextSize(DensityUtils.getPixelSize(R.dimen._12sp))
                        .setMaxLines(1)
                        .setMinLines(1)
                        .setTextGravity(Gravity.CENTER_VERTICAL)
                        .setArrowRes(R.drawable.icon_hh_guide_pop_arrow)
                        .setArrowGravity(Gravity.TOP or Gravity.START)
                        .setArrowOffset((orderTypeTipsIcon.x - DensityUtils.getPixelSize(R.dimen.guide_pop_arrow_padding) - DensityUtils.getPixelSize(R.dimen._15_dp)).toInt())

                val pop = builder.build(v.context)

                // The listener gets the popup before it is shown, so the caller can keep hold of
                // it, for example to dismiss it later.
                tipsPopShownListener.onTipsPopShown(pop)

                // The x offset of minus the icon's x plus 15dp moves the popup's left edge back to
                // 15dp from the left of the icon's parent, and the arrow offset set above puts the
                // arrow back under the icon. For example, with the icon at x = 200px, 15dp = 45px
                // and an arrow padding of 6px, the popup starts at 45px and the arrow sits 200 - 6
                // - 45 = 149px into it.
                pop.showAsDropDown(orderTypeTipsIcon, -orderTypeTipsIcon.x.toInt() + DensityUtils.getPixelSize(R.dimen._15_dp), DensityUtils.getPixelSize(R.dimen._4_5_dp))
            }
        }
    }


    /**
     * Rows past the end of the list are hidden, and entries past the number of rows are ignored.
     * For example, with 3 rows and 2 entries, the third row becomes GONE.
     */
    private fun refreshKeyInfos(list: ArrayList<BroadOrderKeyPointInfo>?) {
        if (list.isNullOrEmpty()) {
            infoLayout.visibility = View.GONE
            return
        }
        infoLayout.visibility = View.VISIBLE
        infoItemViews.forEachIndexed { index, infoItemView ->
            if (index < list.size) {
                infoItemView.visibility = View.VISIBLE
                val data = list[index]
                infoItemViewChildren[index][0].text = data.position1
                infoItemViewChildren[index][1].text = data.position2
                infoItemViewChildren[index][2].text = data.position3
            } else {
                infoItemView.visibility = View.GONE
            }
        }
    }


    private fun refreshAddress(from: String, to: String) {
        addressFromView.text = from
        addressToView.text = to
    }

    private fun refreshGrabBtn(oid: String, position: Int, listener: View.OnClickListener) {
        // The position in the tag lets the single shared click listener tell which list item was
        // tapped.
        grabButton.tag = position

        grabButton.setOrderId(oid)
        grabButton.setOnClickListener(listener)
    }

    fun setOnGrabClickListener(listener: OnBusinessOperatorListener?) {
        businessOperatorListener = listener
    }


    /**
     * Implemented by the list's owner, which receives each tip popup just before it is shown.
     */
    interface OnTipsPopShownListener {
        fun onTipsPopShown(pop: GuidePop)
    }
}
