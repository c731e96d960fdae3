/*
 * Renders one tag as a rounded pill: an optional network icon, then text, over a left-to-right
 * gradient background. The layout's three views are looked up once during construction. Each call
 * to update then rewrites the text, color, icon, padding and background, so a reused view shows
 * only the latest tag.
 */
package com.peltelin.driver.ui.tag

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.foundation.tools.DensityUtils
import com.didi.sdk.tools.utils.TextUtil
import com.didi.sdk.tools.widgets.KfTextView
import com.didi.sdk.tools.widgets.NetImageView
import com.didi.sdk.tools.widgets.tag.ITag
import com.peltelin.driver.R

class TagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context,attrs,defStyleAttr){
    private lateinit var llContainer: LinearLayout
    private lateinit var ivIcon: NetImageView
    private lateinit var tvTip: KfTextView
    companion object{
        /**
         * In dp, converted to px in update to indent the text when no icon is shown.
         */
        private const val textLeftPadding = 8f
        /**
         * In dp, applied to all four corners of the background.
         */
        private const val cornerRadius = 20f
    }

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Passing this as root attaches the inflated views directly to this FrameLayout, so the
        // lookups below find them.
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_main_module_tag_info_view, this)
        llContainer = view.findViewById(R.id.ll_container)
        ivIcon = view.findViewById(R.id.iv_icon)
        tvTip = view.findViewById(R.id.tv_tip)
    }

     fun update(tag: ITag){
         tvTip.setText(tag.optText())
         tvTip.setTextColor(DensityUtils.parseColor(tag.optTextColor(), R.color.color_white))
         // Both branches set visibility and padding, so a reused view never keeps the previous
         // tag's icon state.
         if (!TextUtil.isEmpty(tag.optIconUrl())){
                tvTip.setPadding(0,0,0,0)
             ivIcon.visibility = View.VISIBLE
             ivIcon.setImageUrl(tag.optIconUrl())
         }else{
             ivIcon.visibility = View.GONE
             tvTip.setPadding(DensityUtils.dp2px(textLeftPadding),0,0,0)
         }
         // Without tag colors, the background uses the app's primary color
         val bgColors = tag.optBackgroundColors()
             ?: arrayOf(AppInfoService.getInstance().primaryColorStr)
         llContainer.background = DensityUtils.setGradient(
             GradientDrawable(),
             bgColors.asList(),
             GradientDrawable.Orientation.LEFT_RIGHT,
             DensityUtils.dp2pxFloat(cornerRadius),
             DensityUtils.dp2pxFloat(cornerRadius),
             DensityUtils.dp2pxFloat(cornerRadius),
             DensityUtils.dp2pxFloat(cornerRadius))
    }
}
