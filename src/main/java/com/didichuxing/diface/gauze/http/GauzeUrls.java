/*
 * Builds gateway URLs by choosing a custom or default host from GauzeSdk and appending a shared
 * common path. Each call recomputes the URL, so a host change applies to the next call.
 */
package com.didichuxing.diface.gauze.http;

import android.text.TextUtils;

import com.didichuxing.diface.gauze.GauzeSdk;

public final class GauzeUrls {

    private static final String defaultHost   = "https://security.gateway.example/";
    private static final String commonPath    = "sec/risk-gateway/common/";

    public static String buildUrl(final String relativePath) {
        return getBaseUrl() + relativePath;
    }

    public static String getBaseUrl() {
        String baseUrl;
        if (GauzeSdk.useCustomHost() && !TextUtils.isEmpty(GauzeSdk.getCustomHost())) {
            baseUrl = GauzeSdk.getCustomHost();
        } else {
            baseUrl = defaultHost;
        }

        // Adds a slash only when the host lacks one. The default already ends in a slash, while a
        // custom host "h" becomes "h/" followed by the common path.
        if (baseUrl.charAt(baseUrl.length() - 1) != '/') {
            baseUrl += "/";
        }
        return baseUrl + commonPath;
    }

    public static final String getReportUrl() {
        return getBaseUrl() + "dd_mask_report_sdk_data?apiVersion=1.0.0&appKey=YOUR_APP_KEY";
    }
}
