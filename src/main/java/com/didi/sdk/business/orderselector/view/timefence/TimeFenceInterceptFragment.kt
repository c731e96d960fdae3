/*
 * The page takes everything from its own view model. It sets up the advantage list, observes
 * pageInfo and then calls setupWith; each value fills the texts and the list. A null value returns
 * to the list page the same way the back button does.
 */
package com.didi.sdk.business.orderselector.view.timefence

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.business.orderselector.R
import com.didi.sdk.foundation.tools.DensityUtils

/**
 * The time-fence block page: the hall is closed to the driver now, why, and what the hall offers
 * (the server's disable info, through [TimeFenceInterceptViewModel]). Its back button, and the end
 * of the closed time, return to the list.
 */
class TimeFenceInterceptFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_time_fence_intercept, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = AdvantageListAdapter()
        view.findViewById<RecyclerView>(R.id.timeFenceAdvantageList).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Scoped to this fragment, so the view model lives as long as this page and no longer.
        val viewModel = ViewModelProvider(this).get(TimeFenceInterceptViewModel::class.java)
        // Observed with the view's lifecycle, so updates stop when the view is destroyed while the
        // fragment sits on the back stack.
        viewModel.pageInfo.observe(viewLifecycleOwner) { info ->
            if (info == null) {
                DensityUtils.navigate(this, TimeFenceDirections.actionPop())
                return@observe
            }
            view.findViewById<TextView>(R.id.timeFenceTitleView).text = info.title
            view.findViewById<TextView>(R.id.timeFenceContentView).text = info.content
            view.findViewById<TextView>(R.id.timeFenceAdvantageTitleView).text = info.advantages?.title
            // A missing advantage block passes a null title and null items.
            adapter.setData(info.advantages?.items)
        }
        viewModel.setupWith(this)
        view.findViewById<View>(R.id.timeFenceBackBtn).setOnClickListener {
            DensityUtils.navigate(this, TimeFenceDirections.actionPop())
        }
    }
}
