/*
 * Hosts one child container. The list fragment goes in first, and navigate either swaps it for the
 * time-fence page on the back stack or pops back to the list. Other action ids are ignored.
 */
package com.didi.sdk.business.orderselector.view.instant_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import com.didi.sdk.business.orderselector.R
import com.didi.sdk.business.orderselector.view.timefence.TimeFenceInterceptFragment
import com.didi.sdk.foundation.tools.DensityUtils

/**
 * The instant-order tab's page: the frame that holds the tab's order list, and the page the list
 * moves to (the time-fence block page) and back.
 */
class InstantOrderWrapperFragment : Fragment(), DensityUtils.NavigationHost {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_instant_order_wrapper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On recreation the child fragment manager restores its own fragments, so the list is
        // added only on a fresh start; commitNow puts it in place before this method returns.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.instantOrderContainer, InstantOrderListFragment())
                .commitNow()
        }
    }

    override fun navigate(directions: NavDirections) {
        when (directions.actionId) {
            // addToBackStack lets action_pop undo this replace and bring the list back.
            R.id.action_to_TimeFenceInterceptFragment -> childFragmentManager.beginTransaction()
                .replace(R.id.instantOrderContainer, TimeFenceInterceptFragment().apply { arguments = directions.arguments })
                .addToBackStack(null)
                .commit()
            R.id.action_pop -> childFragmentManager.popBackStack()
        }
    }
}
