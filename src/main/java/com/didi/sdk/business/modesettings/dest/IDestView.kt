package com.didi.sdk.business.modesettings.dest

import com.didi.sdk.business.api.MapServiceProvider
import com.didi.sdk.business.modesettings.view.base.IModeView

/**
 * Mode Dest View
 *
 */
interface IDestView : IModeView<DestPresenter> {

    /**
     * 清除终点
     */
    fun clearDestination()

    /**
     * 更新终点
     */
    fun updateDest(poi: MapServiceProvider.Poi?)

}
