/*
 * A RecyclerView adapter that shows a single-choice list of RealItems.IsDirect entries, each with
 * a title and description. A row whose selected flag is 1 gets a rounded gradient background built
 * from the AppInfoService primary and secondary colors, plus white text. Any other row gets the
 * on_way_level_low_bg drawable with black and grey text. Tapping an unselected row reports its
 * title through ModeSettingsOmegaUtil, moves the selection to that row and rebinds every row, so
 * selection lives only in the items' selected fields.
 */
package com.didi.sdk.business.modesettings.dest

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.modesettings.ModeSettingsOmegaUtil
import com.didi.sdk.business.modesettings.R
import com.didi.sdk.business.modesettings.model.RealItems

class DestLevelAdapter : RecyclerView.Adapter<DestLevelAdapter.DestLevelHolder> {
    
    companion object {
        private const val DP_RADIUS = 10f
    }

    /**
     * Held by reference, so selection changes made on click are visible to whoever passed this
     * list in.
     */
    private val list: ArrayList<RealItems.IsDirect>
    private val context: Context

    constructor(context: Context, list: ArrayList<RealItems.IsDirect>) : super() {
        this.context = context
        this.list = list
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DestLevelHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.dest_level_item_layout, viewGroup, false)
        return DestLevelHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(destLevelHolder: DestLevelHolder, position: Int) {
        val data = list[position]
        destLevelHolder.levelTitleTV.text = data.title
        destLevelHolder.levelDescTV.text = data.desc
        if (data.selected == 1) {
            // Two color strings form a right-to-left gradient with 10dp rounding on all four
            // corners.
            destLevelHolder.itemView.background = listOf(
                AppInfoService.getInstance().getPrimaryColorStr(),
                AppInfoService.getInstance().getSecondaryColor()
            ).run {
                GradientDrawable().constructGradientDrawable(
                    colorStrList = this,
                    topLeftRadius = dp2pxFloat(DP_RADIUS),
                    topRightRadius = dp2pxFloat(DP_RADIUS),
                    bottomRightRadius = dp2pxFloat(DP_RADIUS),
                    bottomLeftRadius = dp2pxFloat(DP_RADIUS)
                )
            }
            destLevelHolder.levelTitleTV.setTextColor(ContextCompat.getColor(context, R.color.white))
            destLevelHolder.levelDescTV.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            destLevelHolder.itemView.setBackgroundResource(R.drawable.on_way_level_low_bg)
            destLevelHolder.levelTitleTV.setTextColor(ContextCompat.getColor(context, R.color.color_black))
            destLevelHolder.levelDescTV.setTextColor(ContextCompat.getColor(context, R.color.color_969699))
        }
        // The listener is replaced on every bind and captures this position's item, so recycled
        // views act on their current item.
        destLevelHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Tapping the row that is already selected does nothing, so a click never clears
                // the selection.
                if (data.selected == 0) {
                    val title = data.title
                    ModeSettingsOmegaUtil.kf_orderfilter_routeplan_ck(title)
                    // Clearing every flag before setting the tapped one leaves exactly one
                    // selected item after a click.
                    for (i in list) {
                        i.selected = 0
                    }
                    data.selected = 1
                    // A full refresh is used because the previously selected row may be anywhere
                    // in the list.
                    notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * 构造GradientDrawable
     *
     * @param colorStrList        字符串形式的颜色列表。
     * @param gradientOrientation 渐变的方向，默认从右到左渐变。
     */
    private fun GradientDrawable.constructGradientDrawable(
        colorStrList: List<String?>?,
        gradientOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.RIGHT_LEFT,
        topLeftRadius: Float = 0f,
        topRightRadius: Float = 0f,
        bottomRightRadius: Float = 0f,
        bottomLeftRadius: Float = 0f
    ): GradientDrawable {
        // Two or more strings become gradient stops. Otherwise a solid color comes from the first
        // entry, or 0 for a null or empty list. For listOf("#FF0000", null), colors becomes
        // [0xFFFF0000, 0].
        if (colorStrList != null && colorStrList.size >= 2) {
            colors = colorStrList.map { it.parseAsColor() }.toIntArray()
        } else {
            setColor(colorStrList?.getOrNull(0).parseAsColor())
        }
        orientation = gradientOrientation
        // cornerRadii takes eight values, an x and y radius per corner, clockwise from top-left.
        cornerRadii = arrayOf(
            topLeftRadius, topLeftRadius,
            topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius,
            bottomLeftRadius, bottomLeftRadius
        ).toFloatArray()
        return this
    }

    /**
     * A null or unparsable string returns the fallback color, which defaults to 0 (fully
     * transparent).
     */
    private fun String?.parseAsColor(color: Int = 0) =
        this?.run { kotlin.runCatching { Color.parseColor(this) }.getOrDefault(color) } ?: color

    /**
     * Uses the system display metrics rather than the context's, so 10dp at density 3.0 gives
     * 30px.
     */
    private fun dp2pxFloat(dpValue: Float): Float {
        val displayMetrics = Resources.getSystem().displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            displayMetrics
        )
    }

    class DestLevelHolder : RecyclerView.ViewHolder {
        val levelTitleTV: TextView
        val levelDescTV: TextView

        /**
         * Both ids must exist in dest_level_item_layout, because a null lookup cannot be assigned
         * to these non-null fields.
         */
        constructor(itemView: View) : super(itemView) {
            this.levelTitleTV = itemView.findViewById(R.id.dest_level_title)
            this.levelDescTV = itemView.findViewById(R.id.dest_level_desc)
        }

    }
}
