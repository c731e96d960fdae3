/*
 * Stand-in for the location SDK's listener: fixes, locate results (errors) and status notices.
 */
package com.didichuxing.bigdata.dp.locsdk;

public interface DIDILocationListener {

    void onDidiLocation(DIDILocation location);

    void onLocationResult(int code, LocateResultInfo result);

    void onNotify(String method, int code, String detail);
}
