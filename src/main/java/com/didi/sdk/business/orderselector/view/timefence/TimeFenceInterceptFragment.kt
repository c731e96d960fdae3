package com.didi.sdk.business.orderselector.view.timefence

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.didi.sdk.business.orderselector.R
import com.didi.sdk.foundation.tools.DensityUtils

/**
 * The time-fence block page: the hall is closed to the driver now, and why (the server's
 * disable info). Its back button returns to the list.
 */
class TimeFenceInterceptFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_time_fence_intercept, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val info = TimeFenceInterceptFragmentArgs.fromBundle(requireArguments()).disallowInfo
        view.findViewById<TextView>(R.id.timeFenceTitleView).text = info.title
        view.findViewById<TextView>(R.id.timeFenceContentView).text = info.content
        view.findViewById<View>(R.id.timeFenceBackBtn).setOnClickListener {
            DensityUtils.navigate(this, TimeFenceDirections.actionPop())
        }
    }
}
