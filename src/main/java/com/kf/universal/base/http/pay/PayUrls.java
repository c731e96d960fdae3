/*
 * Holds payment endpoint constants: the two base URLs end without a slash, and each path begins
 * with one, so a base joins directly to a path.
 */
package com.kf.universal.base.http.pay;

public class PayUrls {

    public static final String PAY_BASE_URL = "https://pay.ride-service.example";
    public static final String COMMON_BASE_URL = "https://common.ride-service.example";
    public static final String CLIENT_PATH = "/gulfstream/pay/v1/client/";
    /**
     * 获取微钱包支付参数
     */
    public static final String WEB_WALLET_PAY_PATH = "/web_wallet/passenger/pay";

    public static final String DIDIPAY_PATH = "/gulfstream/pay/v1/didipay/";



}
