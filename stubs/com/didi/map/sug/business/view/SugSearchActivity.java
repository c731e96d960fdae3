/*
 * Stand-in for the address-search SDK's search page: the driver types a place, the page asks the
 * app's server (the system property driver.server.url, path mapapi/textsearch) for matching
 * places and hands the one tapped back to its opener under "params_poi".
 * The server answers {"result":[{"name","address","lat","lng","city","city_id"}]}.
 */
package com.didi.map.sug.business.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.didi.map.sug.business.data.POI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SugSearchActivity extends Activity {

    public static final String PARAMS_POI = "params_poi";
    public static final String PARAMS_TITLE = "params_title";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final List<POI> places = new ArrayList<>();
    private ArrayAdapter<POI> adapter;
    private Call pending;

    private AdapterView.OnItemClickListener mSearchListItemClickListener = (parent, view, position, id) -> {
        setResult(RESULT_OK, new Intent().putExtra(PARAMS_POI, places.get(position)));
        finish();
    };

    public static void start(Fragment fragment, String title, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), SugSearchActivity.class)
                .putExtra(PARAMS_TITLE, title), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(PARAMS_TITLE));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText query = new EditText(this);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, places);
        list.setAdapter(adapter);
        list.setOnItemClickListener((p, v, pos, id) -> mSearchListItemClickListener.onItemClick(p, v, pos, id));
        root.addView(query);
        root.addView(list);
        setContentView(root);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    private void search(String text) {
        if (pending != null) {
            pending.cancel();
        }
        HttpUrl url = HttpUrl.get(System.getProperty("driver.server.url", "http://127.0.0.1:8080/"))
                .newBuilder().addPathSegments("mapapi/textsearch").addQueryParameter("query", text).build();
        pending = CLIENT.newCall(new Request.Builder().url(url).build());
        pending.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                List<POI> found = new ArrayList<>();
                try {
                    JSONArray result = new JSONObject(response.body().string()).optJSONArray("result");
                    for (int i = 0; result != null && i < result.length(); i++) {
                        JSONObject item = result.getJSONObject(i);
                        POI poi = new POI();
                        poi.poiName = item.optString("name");
                        poi.poiAddress = item.optString("address");
                        poi.latitude = item.optDouble("lat");
                        poi.longitude = item.optDouble("lng");
                        poi.poiCity = item.optString("city");
                        poi.poiCityId = item.optInt("city_id");
                        poi.coType = "gcj02";
                        found.add(poi);
                    }
                } catch (org.json.JSONException e) {
                    return;
                } finally {
                    response.close();
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    places.clear();
                    places.addAll(found);
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }
}
