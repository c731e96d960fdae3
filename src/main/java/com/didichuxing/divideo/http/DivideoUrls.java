/*
 * Builds video gateway URLs from a custom VideoSdk host when one is enabled and non-empty,
 * otherwise from the default host, re-reading these settings on each call.
 */
package com.didichuxing.divideo.http;

import android.text.TextUtils;

import com.didichuxing.divideo.VideoSdk;

public final class DivideoUrls {

    public static final String defaultHost   = "https://security.gateway.example";

    public static String buildUrl(final String relativePath) {
        return getBaseUrl() + relativePath;
    }

    public static String getBaseUrl() {
        String baseUrl;
        if (VideoSdk.useCustomHost() && !TextUtils.isEmpty(VideoSdk.getCustomHost())) {
            baseUrl = VideoSdk.getCustomHost();
        } else {
            baseUrl = defaultHost;
        }

        // The default host has no trailing slash, so this step supplies one before the common
        // path; without it the host and path would be joined with no separator.
        if (baseUrl.charAt(baseUrl.length() - 1) != '/') {
            baseUrl += "/";
        }
        return baseUrl + "sec/risk-gateway/common/";
    }

    public static String getBuryPointUrl() {
        return getBaseUrl() + "risk_god_video_burypoint?apiVersion=1.0.0&appKey=YOUR_APP_KEY";
    }
}
