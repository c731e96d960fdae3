/*
 * Stand-in for the address-search SDK's search page: the driver types a place, the page asks the
 * app's server (the system property driver.server.url, path mapapi/textsearch) for matching
 * places and hands the one tapped back to its opener under "params_poi".
 * The server answers {"result":[{"name","address","lat","lng","city","city_id"}]}.
 * The select listener given to start is asked first about a tapped place: it holds it
 * (onFinish(true), the page stays) or lets it go back (onFinish(false)).
 */
package com.didi.map.sug.business.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class SugSearchActivity : Activity() {

    private val places = ArrayList<POI>()
    private lateinit var adapter: ArrayAdapter<POI>
    private var pending: Call? = null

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
        val query = EditText(this)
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
        pending?.cancel()
        val url = HttpUrl.get(System.getProperty("driver.server.url", "http://127.0.0.1:8080/"))
                .newBuilder().addPathSegments("mapapi/textsearch").addQueryParameter("query", text).build()
        val call = CLIENT.newCall(Request.Builder().url(url).build())
        pending = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                val found = ArrayList<POI>()
                try {
                    val result = JSONObject(response.body()!!.string()).optJSONArray("result")
                    for (i in 0 until (result?.length() ?: 0)) {
                        val item = result!!.getJSONObject(i)
                        val poi = POI()
                        poi.poiName = item.optString("name")
                        poi.poiAddress = item.optString("address")
                        poi.latitude = item.optDouble("lat")
                        poi.longitude = item.optDouble("lng")
                        poi.poiCity = item.optString("city")
                        poi.poiCityId = item.optInt("city_id")
                        poi.coType = "gcj02"
                        found.add(poi)
                    }
                } catch (e: JSONException) {
                    return
                } finally {
                    response.close()
                }
                Handler(Looper.getMainLooper()).post {
                    places.clear()
                    places.addAll(found)
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    companion object {
        const val PARAMS_TITLE = "params_title"

        private val CLIENT = OkHttpClient()

        /** The select listener of the page opened last (a static field, as the SDK keeps it). */
        private var mCheckDistanceModel: PoiSelectListener? = null

        private fun intent(context: Context, title: String) =
                Intent(context, SugSearchActivity::class.java).putExtra(PARAMS_TITLE, title)

        @JvmStatic
        fun start(fragment: Fragment, poiSelectListener: PoiSelectListener?, cityId: String?,
                  driverInfo: SugDriverInfo, title: String, requestCode: Int, isFromModifyDest: Boolean) {
            mCheckDistanceModel = poiSelectListener
            fragment.startActivityForResult(intent(fragment.requireContext(), title), requestCode)
        }

        @JvmStatic
        fun start(activity: FragmentActivity, poiSelectListener: PoiSelectListener?, cityId: String?,
                  driverInfo: SugDriverInfo, title: String, requestCode: Int, isFromModifyDest: Boolean) {
            mCheckDistanceModel = poiSelectListener
            activity.startActivityForResult(intent(activity, title), requestCode)
        }
    }
}
