/*
 * Presenter for the destination part of mode settings. On creation it loads a distance threshold
 * from an Apollo experiment into companion state, and the nested DistanceFilter reads that state
 * to warn about orders that are too close. Because the threshold is shared, the most recently
 * created presenter decides the value every filter uses. Picked POIs return through
 * onActivityResult and reach the view through updateUI.
 */
package com.didi.sdk.business.modesettings.dest

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.didi.sdk.business.api.DialogServiceProvider.DialogInfo
import com.didi.sdk.business.api.MapServiceProvider
import com.didi.sdk.business.modesettings.OmegaTracker
import com.didi.sdk.business.modesettings.R
import com.didi.sdk.business.modesettings.model.ListenModeResponse
import com.didi.sdk.business.modesettings.view.base.BaseModePresenter
import com.didi.sdk.foundation.map.SugPoiSearchManager
import com.didichuxing.apollo.sdk.Apollo

/**
 * Mode Dest Presenter
 *
 */
class DestPresenter(context: Context, view: IDestView) : BaseModePresenter<IDestView>(context, view) {

    companion object {
        private const val DEFAULT_PREFER_DISTANCE = 3000f
        /**
         * Shared by every presenter and filter instance and written on each presenter's creation.
         */
        private var PREFER_DISTANCE = DEFAULT_PREFER_DISTANCE

        class DistanceFilter : MapServiceProvider.DistanceFilter {
            /**
             * Returns true only after showing the warning dialog. With a threshold of 3000, a
             * distance of 2500 shows it and returns true, while 3500 returns false.
             */
            override fun onFilterDistance(context: Context?, distance: Int, requestCode: Int): Boolean {
                if (distance <= PREFER_DISTANCE) {
                    // Strings come from the app context, while the dialog itself is shown on the
                    // context passed in.
                    val resources = OmegaTracker.getAppContext().resources
                    // 订单距离过近时弹窗提醒
                    OmegaTracker.showDialog(context,
                            DialogInfo.Builder()
                                    .setTrackEvent(DialogInfo.TrackEvent("kf_direct_route_near_card_sw"))
                                    .setContent(resources.getString(R.string.setting_mode_prefer_distant_order_desc, (PREFER_DISTANCE/1000).toString()))
                                    .addButton(DialogInfo.DialogButtonInfo.Builder()
                                            .setStyle(2)
                                            .setText(resources.getString(R.string.i_know))
                                            .setDismiss(true)
                                            .setTrackEvent(DialogInfo.TrackEvent("kf_direct_route_near_card_ck"))
                                            .build())
                                    .build())
                    return true
                }
                return false
            }
        }

        fun getPREFER_DISTANCE(): Float {
            return PREFER_DISTANCE
        }

        fun setPREFER_DISTANCE(mPreferDistance: Float) {
            this.PREFER_DISTANCE = mPreferDistance
        }
    }

    override fun listenModeResponse(response: ListenModeResponse?) {
        if (response?.data?.fiterOrder != null) {
        }
    }

    init {

        // Resetting first stops an earlier presenter's experiment value from lingering when the
        // toggle is now off.
        PREFER_DISTANCE = DEFAULT_PREFER_DISTANCE
        val experiment = Apollo.getToggle("kfdriver_order_settings_prefer_distance")
        if (experiment.allow()) {
            val mExperiment = experiment.experiment
            if (mExperiment != null) {
                val value = mExperiment.getParam("distance", DEFAULT_PREFER_DISTANCE)
                // The cast to Number accepts whatever numeric type the parameter arrives as, and a
                // non-numeric value throws here.
                PREFER_DISTANCE = (value as Number).toFloat()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        when (requestCode) {
            // Only results under request code 1001 are parsed as POI search results, and other
            // codes fall through untouched.
            1001 -> {
                val poi = SugPoiSearchManager.parseActivityResult(data)
                // A result that does not parse to a POI leaves the view unchanged.
                if (poi != null) {
                    updateUI(poi)
                }
            }
        }
    }

    // 地图poi选中
    fun updateUI(poi: MapServiceProvider.Poi) {
        view.updateDest(poi)
    }



}
