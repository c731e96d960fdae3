/*
 * Callback contract for reporting one latitude and longitude pair with a description, given an
 * Android Context.
 */
package com.sdk.poibase;

import android.content.Context;

public interface LocationReporter {

    void reportLocation(
            Context ctx,
            double latitude,// 纬度
            double longitude,// 经度
            String desc
    );
}
