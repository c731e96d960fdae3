/*
 * A reply model: errno and errmsg come from BaseNetResponse, and data holds the city and district,
 * null when the reply carries none.
 */
package com.didi.sdk.foundation.location.model;

import com.didi.sdk.foundation.net.BaseNetResponse;

/**
 * The reply of dGeoReverse/index: the city and district at a position.
 */
public class NGeoReverseResponse extends BaseNetResponse {

    public Data data;

    public static class Data {

        public String cityId;

        public String districtCode;

        public String districtName;
    }
}
