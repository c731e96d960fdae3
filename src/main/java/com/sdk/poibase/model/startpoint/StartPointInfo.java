/*
 * Holds a start-point response that Gson fills through the SerializedName keys: reverse-geocode
 * results, recommended start and destination points, fence and station details, per-car-type
 * recommendations and locale fields. The three accessors return the response's own lists and write
 * searchId onto each point, and onto its base_info when isBaseInfoValid passes, so each point
 * carries the search id of the response it came from.
 */
package com.sdk.poibase.model.startpoint;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;
import java.util.List;

public class StartPointInfo extends HttpResultBase {
    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi> result;
    @SerializedName("rec_start_points")
    public ArrayList<RpcPoi> recStartPoints;
    @SerializedName("rec_destination")
    public ArrayList<RpcPoi> recDestination;
    @SerializedName("carpool_require_trace_id")
    public String carpollTraceId;
    @SerializedName("rec_start_fence_info")
    public FenceInfo startFenceInfo;
    /**
     * 是否展示停靠点标注
     */
    @SerializedName("main_scene_show_station_info")
    public int showStationInfo;
    @SerializedName("station_info")
    public StationInfo stationInfo;

    /**
     * 每一类型车主推荐的点
     */
    @SerializedName("poi_site")
    public List<CarTypeStartPointInfo> allTypePointInfo;

    @SerializedName("search_id")
    public String searchId;

    /**
     * Stays -1 when the response omits the key, because Gson keeps field initializers when it
     * builds the object through the no-arg constructor; countryId below behaves the same way.
     */
    @SerializedName("city_id")
    public int cityId = -1;
    @SerializedName("country_id")
    public int countryId = -1;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("canonical_country_code")
    public String canonicalCountryCode;
    @SerializedName("lang")
    public String language;
    @SerializedName("city")
    public String city;

    /**
     * Changes the points in place instead of copying them; an empty list is returned untouched.
     */
    public ArrayList<RpcPoi> getRecStartPoints() {
        if (CollectionUtil.isEmpty(recStartPoints)) {
            return recStartPoints;
        }
        for (RpcPoi poi : recStartPoints) {
            poi.searchId = searchId;
            if (poi.isBaseInfoValid()) {
                poi.base_info.searchId = searchId;
            }
        }
        return recStartPoints;
    }

    /**
     * Returns the first recommended point whose base_info is valid and whose is_recommend_absorb
     * is 1, else the first reverse-geocode result, else null. For example, recStartPoints [A flag
     * 0, B flag 1, C] gives B, and the loop stops there, so C gets no searchId. The fallback sets
     * searchId only on the point, not on its base_info.
     */
    public RpcPoi getBestStartPoint() {
        RpcPoi best = null;
        if (!CollectionUtil.isEmpty(recStartPoints)) {
            for (RpcPoi poi : recStartPoints) {
                poi.searchId = searchId;
                if (poi.isBaseInfoValid()) {
                    poi.base_info.searchId = searchId;
                }
                if (poi.isBaseInfoValid() && poi.base_info.is_recommend_absorb == 1) {
                    best = poi;
                    break;
                }
            }
        }
        if (best == null) {
            if (!CollectionUtil.isEmpty(result)) {
                best = result.get(0);
            }
        }

        if (best != null) {
            best.searchId = searchId;
        }
        return best;
    }

    public ArrayList<RpcPoi> getRgeoResult() {
        if (CollectionUtil.isEmpty(result)) {
            return result;
        }
        for (RpcPoi poi : result) {
            poi.searchId = searchId;
            if (poi.isBaseInfoValid()) {
                poi.base_info.searchId = searchId;
            }
        }
        return result;
    }
}
