/*
 * Stand-in for the location SDK's result detail (why no fix came).
 */
package com.didichuxing.bigdata.dp.locsdk;

public final class LocateResultInfo {

    private final String detail;

    public LocateResultInfo(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
