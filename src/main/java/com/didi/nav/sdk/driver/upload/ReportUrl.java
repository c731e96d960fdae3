/*
 * Holds the status-report endpoint in a mutable package-private static field.
 */
package com.didi.nav.sdk.driver.upload;

class ReportUrl {
    static String url = "https://map-api.example/driver/reportstatus/";
}
