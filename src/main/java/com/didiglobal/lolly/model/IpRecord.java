/*
 * Holds one IP address string, read from the "ip" field of a JSON object and printed back as that
 * bare string.
 */
package com.didiglobal.lolly.model;

import java.io.Serializable;

import org.json.JSONObject;

public class IpRecord implements Serializable {

    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return ip;
    }

    public static IpRecord fromJson(JSONObject jsonObject) {
        IpRecord ipRecord = new IpRecord();
        // optString gives the library's fallback value instead of null when the key is missing, so
        // the field is set even for incomplete JSON.
        ipRecord.ip = jsonObject.optString("ip");
        return ipRecord;
    }
}
