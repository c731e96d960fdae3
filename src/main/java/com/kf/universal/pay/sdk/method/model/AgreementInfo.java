/*
 * Gson model of an agreement: the agree_text string plus a list of contracts, each holding a name
 * and a url.
 */
package com.kf.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgreementInfo {
    @SerializedName("agree_text")
    public String agreeText;
    @SerializedName("contracts")
    public List<Contract> contracts;
    public static class Contract {
        @SerializedName("name")
        public String name;
        @SerializedName("url")
        public String url;
    }
}
