/*
 * Shows the driver's location line with a refresh button, plus an optional entrance with a tip
 * that opens another activity. Location data comes in through refresh, which skips equal data and
 * then picks one of three displays from viewStatus. Hot-map data comes in through refreshHotMap,
 * which shows or hides the entrance. Clicks are ignored when they come too fast: the refresh
 * button re-requests home data from HomeRepository, and the entrance starts the activity class
 * supplied by ActivityService.
 */
package com.peltelin.driver.home.component.mainview.widgets.header

import android.content.Context
import android.content.Intent
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleObserver
import com.didi.sdk.business.api.ActivityService
import com.didi.sdk.business.api.EventTracker
import com.didi.sdk.foundation.tools.DensityUtils
import com.didi.sdk.tools.utils.DoubleClickUtil
import com.didi.sdk.tools.utils.StringUtils
import com.didi.sdk.tools.widgets.KfTextView
import com.peltelin.driver.R
import com.peltelin.driver.home.HomeRepository
import com.peltelin.driver.home.model.HomeLocNetResponse
import com.peltelin.driver.home.model.HomePopInfo
import com.peltelin.driver.util.HomeTrackUtils
import kotlinx.android.synthetic.main.layout_home_loc_view.view.*

class HomeLocationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, LifecycleObserver {
    private var hotMapInfo: HomePopInfo.HotMapInfo? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_home_loc_view, this, true)
        refreshBtn.setOnClickListener(this)
        entranceContainer.setOnClickListener(this)
        setBackgroundResource(R.drawable.shape_bg_home_page_header)
    }
    private var locInfo: HomeLocNetResponse.LocationData? = null

    fun getData(): HomeLocNetResponse.LocationData? = locInfo

    override fun onClick(view: View?) {
        // A null view or a fast double click yields a null id, which matches no branch, so the
        // click does nothing.
        val id = if (view == null || DoubleClickUtil.isFastDoubleClick()) null else view.id
        when (id) {
            R.id.refreshBtn -> {
                EventTracker.getInstance().trackEvent("hh_home_location_ck")
                HomeRepository.requestHomeData(512)
            }
            R.id.entranceContainer -> {
                HomeTrackUtils.trackEntranceClick()
                val context = context
                val intent = Intent(context, ActivityService.getInstance().entranceClass)
                context.startActivity(intent)
            }
        }
    }

    fun refresh(locInfo: HomeLocNetResponse.LocationData?): Boolean {
        // Uses equals, so an equal instance or a second null counts as unchanged: nothing is
        // redrawn and false tells the caller so.
        if (this.locInfo == locInfo) {
            return false
        }
        this.locInfo = locInfo

        updateView(locInfo)
        return true
    }

    fun refreshHotMap(hotMap: HomePopInfo.HotMapInfo?) {
        hotMapInfo = hotMap
        updateHotMapView(hotMap)
        try {
            // The tint is applied on every call, even when hotMap is null; any exception is only
            // printed, so a failed tint never stops the hot-map update.
            entranceIcon.imageTintList =
                entranceIcon?.context?.resources?.getColorStateList(R.color.main_color)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun updateHotMapView(hotMap:HomePopInfo.HotMapInfo?) {
        if (hotMap != null) {
            // The show event is tracked on every call with a non-null hotMap, including repeated
            // calls with the same data.
            HomeTrackUtils.trackEntranceShow()
            entranceContainer.visibility = View.VISIBLE
            if (StringUtils.isEmpty(hotMap.tip)) {
                tipTv.visibility = View.GONE
            } else {
                tipTv.visibility = View.VISIBLE
                // The tip is wrapped in a color by StringUtils.applyColor and then parsed as HTML,
                // so markup inside the tip is rendered.
                tipTv.text =
                    Html.fromHtml(StringUtils.applyColor(hotMap.tip, "#CCFFFFFF"))
            }
        } else {
            entranceContainer.visibility = View.GONE
            tipTv.visibility = View.GONE
        }
    }

    // viewStatus: 1 shows the location, 0 hides the content, anything else shows the error tips
    private fun updateView(locInfo: HomeLocNetResponse.LocationData?) {
        // A null locInfo gives a null viewStatus, which falls to the else branch and shows the
        // error tips.
        when (locInfo?.viewStatus) {
            1 -> refreshByLocInfo(
                locInfo?.cityName, locInfo?.poiName
            )
            0 -> hideContentView()
            else -> refreshByLocError()
        }
    }

    private fun refreshByLocInfo(cityName: String?, poiName: String?) {
        val isEmptyCityName = StringUtils.isEmpty(cityName)
        val isEmptyPoiName = StringUtils.isEmpty(poiName)
        val locStr = when {
            // With an empty city and poi "Gate A", the text is "Gate A". With both empty, it is
            // null. With both present, both fill the home_loc_str_template format.
            isEmptyCityName || isEmptyPoiName -> if (!isEmptyPoiName) poiName else if (!isEmptyCityName) cityName else null
            else -> String.format(
                DensityUtils.getString(R.string.home_loc_str_template), cityName, poiName
            )
        }
        // The first callback makes the text and refresh button visible, and the second falls back
        // to the error tips; when each runs is decided by DensityUtils.setClickableText.
        DensityUtils.setClickableText(locTv,
            locStr,
            span@{
                locTv.visibility = View.VISIBLE
                refreshBtn.visibility = View.VISIBLE
            }, click@{
                refreshByLocError()
            })
    }

    private fun refreshByLocError() {
        // The refresh button stays visible in the error state, so the user can retry the request.
        locTv.text = DensityUtils.getString(R.string.home_loc_error_tips)
        locTv.visibility = View.VISIBLE
        refreshBtn.visibility = View.VISIBLE
    }

    private fun hideContentView() {
        // INVISIBLE keeps the text's layout space, while GONE on the button releases its space.
        locTv.visibility = View.INVISIBLE
        refreshBtn.visibility = View.GONE
    }
}
