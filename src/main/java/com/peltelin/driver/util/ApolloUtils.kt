/*
 * Reads Apollo feature toggles by name, and the constants below hold the toggle names for version
 * upgrade and phone rebinding.
 */
package com.peltelin.driver.util

import com.didichuxing.apollo.sdk.Apollo

object ApolloUtils {

    fun getApolloToggle(name: String): Boolean {
        return Apollo.getToggle(name).allow()
    }

    //版本更新开关
    const val UPDATE_APOLLO = "driver_upgrade_tool_switcher"

    //司机改绑手机号开关
    const val CHANGE_PHONE_APOLLO = "driver_change_phone_switch"



}
