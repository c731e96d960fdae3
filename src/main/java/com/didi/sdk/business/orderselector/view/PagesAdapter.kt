/*
 * Supplies a view pager with one fragment per order tab that the factory can build. setData fills
 * mTabs and mFragments in step, so one index gives both a page's title and its fragment.
 */
package com.didi.sdk.business.orderselector.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.didi.sdk.business.orderselector.constants.OrderTabType

class PagesAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val mFactory = OrderSelectorFragmentFactory()

    private val mTabs = ArrayList<OrderTabType>()

    private val mFragments = ArrayList<Fragment>()

    override fun getPageTitle(position: Int): CharSequence? {
        return getTabTitle(position)
    }

    fun setData(tabs: List<OrderTabType>) {
        // An equal tab list keeps the existing fragments, so repeating the same tabs rebuilds
        // nothing.
        if (mTabs != tabs) {
            mTabs.clear()
            mFragments.clear()
            for (i in tabs.indices) {
                // Tabs for which the factory has no fragment are left out
                val fragment = mFactory.create(tabs[i]) ?: continue
                mTabs.add(tabs[i])
                mFragments.add(fragment)
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    fun getTabTitle(position: Int): String {
        return mTabs[position].title
    }

    /**
     * Reporting every page as gone makes the pager recreate all pages whenever the data set
     * changes.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
