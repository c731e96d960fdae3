package com.didi.sdk.business.orderselector.view

import androidx.fragment.app.Fragment

import com.didi.sdk.business.orderselector.constants.OrderTabType
import com.didi.sdk.business.orderselector.view.instant_list.InstantOrderWrapperFragment

/**
 * Defines the tag cell component to be loaded
 * 定义要加载的tab标签单元组件
 */
class OrderSelectorFragmentFactory {

    /**
     * Only HH_SELECTOR has a creator; every other tab type yields null from create.
     */
    private val factories by lazy {

        (mapOf(OrderTabType.HH_SELECTOR to object : Creator {
            // Each call returns a new fragment instance; none is cached or shared.
            override fun create(): InstantOrderWrapperFragment {
                val fragment = InstantOrderWrapperFragment()
                return fragment
            }
        }))
    }

    /**
     * Created the corresponding fragment based on the tag type
     * 根据标签类型创建对应的Fragment组建
     *
     * @param tabType tag type    标签类型
     *
     * @return fragment
     */
    fun create(tabType: OrderTabType): InstantOrderWrapperFragment? {
        return factories[tabType]?.create()
    }

    /**
     * The creator's declared Fragment return type is narrowed by the override, which lets create
     * return InstantOrderWrapperFragment directly.
     */
    interface Creator {
        fun create(): Fragment
    }
}
