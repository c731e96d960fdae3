/*
 * Stand-in for the address-search SDK's search page: the driver types a place, the page searches
 * it through the SDK's SugQueryService.searchAddress with the driver info it was opened with,
 * lists the places of the reply (QueryAddress) and hands the one tapped back to its opener under
 * "params_poi".
 * The select listener given to start is asked first about a tapped place: it holds it
 * (onFinish(true), the page stays) or lets it go back (onFinish(false)).
 */
package com.didi.map.sug.business.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.didi.map.sug.SugConstants
import com.didi.map.sug.business.data.POI
import com.didi.map.sug.business.data.SugDriverInfo
import com.didi.map.sug.business.search.PoiLoadListener
import com.didi.map.sug.business.search.PoiSelectListener
import com.didi.map.sug.business.data.QueryAddress
import com.didi.map.sug.business.search.SugQueryService
import com.didi.map.sug.service.SugCallback
import java.io.IOException

class SugSearchActivity : Activity() {

    private val places = ArrayList<POI>()
    private lateinit var adapter: ArrayAdapter<POI>
    private lateinit var query: EditText

    private var mSearchListItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        select(places[position])
    }

    private fun select(poi: POI) {
        val listener = mCheckDistanceModel ?: return handBack(poi)
        listener.onPoiSelected(this, poi, object : PoiLoadListener {
            override fun onStart() {
            }

            override fun onFinish(held: Boolean) {
                if (!held) {
                    handBack(poi)
                }
            }
        })
    }

    private fun handBack(poi: POI) {
        setResult(RESULT_OK, Intent().putExtra(SugConstants.PARAMS_POI_KEY, poi))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(PARAMS_TITLE)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        query = EditText(this)
        val list = ListView(this)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, places)
        list.adapter = adapter
        list.setOnItemClickListener { p, v, pos, id -> mSearchListItemClickListener.onItemClick(p, v, pos, id) }
        root.addView(query)
        root.addView(list)
        setContentView(root)
        query.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                search(s.toString())
            }
        })
    }

    private fun search(text: String) {
        val driverInfo = intent.getSerializableExtra(PARAMS_DRIVER_INFO) as SugDriverInfo?
        SugQueryService(this).searchAddress(this, driverInfo, text, 0, object : SugCallback<QueryAddress> {
            override fun onSuccess(reply: QueryAddress?) {
                // a reply to an older text is dropped
                if (text == query.text.toString()) {
                    places.clear()
                    places.addAll(reply?.result ?: emptyList())
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(e: IOException) {
            }
        })
    }

    companion object {
        const val PARAMS_TITLE = "params_title"
        private const val PARAMS_DRIVER_INFO = "params_driver_info"

        /** The select listener of the page opened last (a static field, as the SDK keeps it). */
        private var mCheckDistanceModel: PoiSelectListener? = null

        private fun intent(context: Context, title: String, driverInfo: SugDriverInfo) =
                Intent(context, SugSearchActivity::class.java).putExtra(PARAMS_TITLE, title)
                        .putExtra(PARAMS_DRIVER_INFO, driverInfo)

        @JvmStatic
        fun start(fragment: Fragment, poiSelectListener: PoiSelectListener?, cityId: String?,
                  driverInfo: SugDriverInfo, title: String, requestCode: Int, isFromModifyDest: Boolean) {
            mCheckDistanceModel = poiSelectListener
            fragment.startActivityForResult(intent(fragment.requireContext(), title, driverInfo), requestCode)
        }

        @JvmStatic
        fun start(activity: FragmentActivity, poiSelectListener: PoiSelectListener?, cityId: String?,
                  driverInfo: SugDriverInfo, title: String, requestCode: Int, isFromModifyDest: Boolean) {
            mCheckDistanceModel = poiSelectListener
            activity.startActivityForResult(intent(activity, title, driverInfo), requestCode)
        }
    }
}
