/*
 * Starts a POI search screen from a fragment or an activity and turns its result into a
 * MapServiceProvider.Poi. It can also check each picked place against the route distance to a
 * second point. When a distance filter is given, searchPoi builds a DistanceChecker and passes it
 * to the screen as its selection listener. It also registers a one-shot lifecycle callback that
 * wraps the new SugSearchActivity's list click listener, so the checker is placed in
 * mCheckDistanceModel before each click is handled. The checker asks NaviRouteProvider for the
 * distance and reports the DistanceFilter's verdict through PoiLoadListener.onFinish.
 */
package com.didi.sdk.foundation.map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.didi.map.sdk.sharetrack.callback.CheckDistanceCallback
import com.didi.map.sdk.sharetrack.external.INaviRouteProvider
import com.didi.map.sdk.sharetrack.external.NaviRouteProvider
import com.didi.map.sug.business.data.POI
import com.didi.map.sug.business.search.PoiLoadListener
import com.didi.map.sug.business.search.PoiSelectListener
import com.didi.map.sug.business.view.SugSearchActivity
import com.didi.sdk.business.api.ActivityLifecycleAdapter
import com.didi.sdk.business.api.AppConfigProvider
import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.DialogManager
import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.business.api.LocationManager
import com.didi.sdk.business.api.LocationServiceProvider
import com.didi.sdk.business.api.LogService
import com.didi.sdk.business.api.MapServiceProvider
import com.didi.sdk.tools.utils.ReflectUtils

/**
 * Singleton whose only instance member is the POI copy helper; every search entry point is static
 * in the companion object.
 */
class SugPoiSearchManager private constructor() {
    /**
     * A null input gives null; otherwise only coType, coordinates, address, name and city are
     * copied into a fresh POI, and every other field keeps the POI() default.
     */
    fun translateFromSugToDriver(poi: POI?): POI? {
        poi ?: return null

        val poiDriver = POI()
        poiDriver.coType = poi.coType
        poiDriver.latitude = poi.latitude
        poiDriver.longitude = poi.longitude
        poiDriver.poiAddress = poi.poiAddress
        poiDriver.poiName = poi.poiName
        poiDriver.poiCity = poi.poiCity
        return poiDriver
    }

    companion object {
        // 实际存货的对象
        private val instance: SugPoiSearchManager = InstanceHolder.getInstance()

        /**
         * 提供单例对象
         *
         * @return [SugPoiSearchManager] 对象
         */
        @JvmStatic
        fun getInstance(): SugPoiSearchManager {
            return instance
        }

        /**
         * Returns the checker it was given, so searchPoi can pass the result straight to
         * SugSearchActivity.start; with null, no lifecycle callback is registered.
         */
        private fun injectSugSearchDistanceChecker(distanceChecker: DistanceChecker?): DistanceChecker? {
            distanceChecker ?: return null

            val contextProviderService = ContextProviderService.getInstance()
            with(contextProviderService.app) {
                // The callback is registered on the application before the search screen starts,
                // so it is already in place when that activity is created.
                val callbacks = object : ActivityLifecycleAdapter() {
                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                        if (activity is SugSearchActivity) {
                            // It unregisters on the first SugSearchActivity only, so later search
                            // screens are not patched with this checker; other activities leave it
                            // registered.
                            unregisterActivityLifecycleCallbacks(this)
                            doInject(activity, distanceChecker)
                        }
                    }

                    private fun doInject(sugActivity: Activity, distanceChecker: DistanceChecker) {
                        // If the listener field reads as null, the activity is left unpatched and
                        // clicks run as before.
                        val originListener = ReflectUtils.getField<AdapterView.OnItemClickListener>(sugActivity, "mSearchListItemClickListener")
                                ?: return

                        val newListener = object : AdapterView.OnItemClickListener {
                            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                // The injection runs before the original handler, so that handler
                                // finds mCheckDistanceModel set when it processes the click.
                                ensureDistanceCheckerNoNull(distanceChecker)
                                originListener.onItemClick(parent, view, position, id)
                            }
                        }
                        ReflectUtils.setFieldValue(sugActivity, "mSearchListItemClickListener", newListener)
                    }

                    private fun ensureDistanceCheckerNoNull(distanceChecker: DistanceChecker) {
                        // The field is read and written through the class object rather than the
                        // activity instance.
                        val originDistanceChecker = ReflectUtils.getField<PoiSelectListener>(SugSearchActivity::class.java, "mCheckDistanceModel")
                        // A checker already present is never replaced; this one is set only when
                        // the field is null.
                        if (originDistanceChecker == null) {
                            ReflectUtils.setFieldValue(SugSearchActivity::class.java, "mCheckDistanceModel", distanceChecker)
                        }
                    }
                }
                registerActivityLifecycleCallbacks(callbacks)

            }

            return distanceChecker
        }

        /**
         * 在 Fragment 环境搜索地点
         *
         * @param fragment Fragment 对象
         * @param title 显示标题
         * @param requestCode 请求码
         * @param oid 订单 ID（可选）
         * @param isModifyDest 是否为修改功能
         * @param distanceFilter 距离校验过滤器
         */
        @JvmStatic
        @JvmOverloads
        fun searchPoi(fragment: Fragment, title: String = "", requestCode: Int,
                      anotherPoi: LocationServiceProvider.LocationInfo2? = null,
                      oid: String? = null, isModifyDest: Boolean = false,
                      distanceFilter: MapServiceProvider.DistanceFilter? = null) {
            // Without a distanceFilter no checker is built, and the screen starts with a null
            // poiSelectListener.
            val distanceChecker = if (distanceFilter != null) DistanceChecker(requestCode, distanceFilter, anotherPoi) else null
            val checker = injectSugSearchDistanceChecker(distanceChecker)

            // The city ID is read at call time, and the driver info is built from oid, which may
            // be null.
            SugSearchActivity.start(fragment, poiSelectListener = checker,
                    cityId = LocationManager.getInstance().getCityId(),
                    driverInfo = SugPoiDriverInfo.buildMapRouterDriverInfo(oid),
                    title = title, requestCode = requestCode, isFromModifyDest = isModifyDest)
        }

        /**
         * 在 FragmentActivity 环境搜索地点
         *
         * @param activity FragmentActivity 对象
         * @param title 显示标题
         * @param requestCode 请求码
         * @param oid 订单 ID（可选）
         * @param isModifyDest 是否为修改功能
         * @param distanceFilter 距离校验过滤器
         */
        @JvmStatic
        @JvmOverloads
        fun searchPoi(activity: FragmentActivity, title: String = "", requestCode: Int,
                      anotherPoi: LocationServiceProvider.LocationInfo2? = null,
                      oid: String? = null, isModifyDest: Boolean = false,
                      distanceFilter: MapServiceProvider.DistanceFilter? = null) {
            // Same steps as the Fragment overload, with only the launch host differing.
            val distanceChecker = if (distanceFilter != null) DistanceChecker(requestCode, distanceFilter, anotherPoi) else null
            val checker = injectSugSearchDistanceChecker(distanceChecker)

            SugSearchActivity.start(activity, poiSelectListener = checker,
                    cityId = LocationManager.getInstance().getCityId(),
                    driverInfo = SugPoiDriverInfo.buildMapRouterDriverInfo(oid),
                    title = title, requestCode = requestCode, isFromModifyDest = isModifyDest)
        }

        /**
         * 解析地点搜索返回值
         *
         * @param intent 搜索页返回的 Intent
         *
         * @return [MapServiceProvider.Poi] 对象，未取到地点时为 null
         */
        @JvmStatic
        fun parseActivityResult(intent: Intent?): MapServiceProvider.Poi? {
            // A null intent or a missing "params_poi" extra gives null.
            val sugPoi = intent?.getParcelableExtra<POI>("params_poi")
            return sugPoi?.run {
                // A null poiName becomes an empty string, and the city ID is passed on as its
                // string form.
                MapServiceProvider.Poi(latitude, longitude,
                        poiName ?: "", poiCityId.toString())
            }
        }
    }

    /**
     * Holds the single SugPoiSearchManager, built when the holder object is first used.
     */
    private object InstanceHolder {
        private val instance: SugPoiSearchManager = SugPoiSearchManager()

        fun getInstance(): SugPoiSearchManager {
            return instance
        }
    }

    /**
     * Sug 地点搜索距离校验器
     *
     * @param requestCode 请求码
     * @param consumer 过滤回调，用于决策距离校验是否通过
     */
    private class DistanceChecker(
            val requestCode: Int,
            val consumer: MapServiceProvider.DistanceFilter?,
            val anotherPoi: LocationServiceProvider.LocationInfo2?
    ) : PoiSelectListener {

        /**
         * Each branch ends in one onFinish call when a listener is present. With no second point
         * it reports false, with matching coordinates it filters a distance of 0 without any
         * network call, and otherwise it shows a loading dialog and requests the route distance.
         */
        override fun onPoiSelected(context: Context, poi: POI, listener: PoiLoadListener?) {
            // With no second point to compare against, false lets the selection through unheld and
            // no distance is requested.
            anotherPoi ?: listener?.onFinish(false)
            if (anotherPoi == null) {
                return
            }

            // Coordinates are compared as their Double string forms, so 39.90 and 39.9 both print
            // "39.9" and count as the same point.
            if (anotherPoi.latitude.toString() == poi.latitude.toString()
                    && anotherPoi.longitude.toString() == poi.longitude.toString()) {
                // Without a filter nothing is held.
                listener?.onFinish(consumer?.onFilterDistance(context, 0, requestCode) ?: false)
                return
            }

            // If the context is not an Activity, a null host is passed to showLoading, and the
            // returned dialog may be null.
            val loadingDialog = DialogManager.getInstance().showLoading(context as? Activity, null)
            val appContext = ContextProviderService.getInstance().context
            // The route provider is built from the application context, not the context passed to
            // this method.
            val routeProvider = NaviRouteProvider.getInstance(appContext)
            val checkDistanceCallback = object : CheckDistanceCallback {
                override fun checkDistance(distance: Int) {
                    // 校验距离
                    loadingDialog?.dismiss()?.run {
                        // nothing
                    } ?: DialogManager.getInstance().dismissLoading(context as? Activity)
                    // The routed distance from the provider goes to the filter with the request
                    // code; without a filter the result is false.
                    listener?.onFinish(consumer?.onFilterDistance(context, distance, requestCode) ?: false)
                }

                override fun onFailure() {
                    // 校验失败，访问规划 API 失败
                    LogService.getInstance().error("Failed to check distance between $anotherPoi and $poi")
                    loadingDialog?.dismiss()?.run {
                        // nothing
                    } ?: DialogManager.getInstance().dismissLoading(context as? Activity)
                    // A failed route request never holds the selection.
                    listener?.onFinish(false)
                }
            }
            // The route runs from the selected POI to anotherPoi, as set in buildNavOption.
            routeProvider.requestNaviRouteDistance(buildNavOption(poi, anotherPoi), checkDistanceCallback)
        }

        /**
         * 构建距离规划 API 请求参数体
         */
        private fun buildNavOption(poi: POI, anotherPoi: LocationServiceProvider.LocationInfo2?): INaviRouteProvider.NaviOption {
            val option = INaviRouteProvider.NaviOption()
            // Product code, driver identity, token, city and session come from global services
            // when the request is built.
            option.productCode = AppConfigProvider.getInstance().getBizType()
            option.driverId = DriverInfoService.getInstance().getUid()
            option.token = DriverInfoService.getInstance().getAccessToken()
            option.cityId = LocationManager.getInstance().getCityId()
            option.startPoint = com.didi.common.map.model.LatLng(poi.latitude, poi.longitude)
            // The end point is null when anotherPoi is null, but onPoiSelected only gets this far
            // with a non-null anotherPoi.
            option.endPoint = anotherPoi?.run {
                com.didi.common.map.model.LatLng(latitude, longitude)
            }
            option.sessionId = AppInfoService.getInstance().getAppInfo().getSessionId()
            return option
        }
    }
}
