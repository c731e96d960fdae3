/*
 * Picks the source value reported with a popup from the Apollo toggle: the server value when the
 * experiment enables it, otherwise a configured value, otherwise an empty string.
 */
package com.didi.sdk.business.api.popup

import com.didichuxing.apollo.sdk.Apollo

//获取弹窗字段上报来源
object MarketPopupUtil {
    private const val KFDRIVER_POP_SOURCE_CONFIG = "kfdriver_pop_source_config"

    fun getSourceTxt(serverSource:String?):String {
        val toggle = Apollo.getToggle(KFDRIVER_POP_SOURCE_CONFIG)
        if(toggle.allow()) {
            //优先取后端字段
            if(toggle.experiment.getParam("use_service",0) == 1 && !serverSource.isNullOrEmpty()){
                return serverSource
            }
            //否则取配置的 zx_act_main_part
            val sourceServer =  toggle.experiment.getParam("zx_act_main_part","")
            if(!sourceServer.isNullOrEmpty()) return sourceServer
        }
        // Also reached when the toggle is off, so callers can get an empty source.
        return ""
    }
}
