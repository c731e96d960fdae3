/*
 * Stand-in for the address-search SDK's driver info: who searches (driver, sign-in, app, city)
 * and for which order, handed to the search page when it opens.
 */
package com.didi.map.sug.business.data;

import java.io.Serializable;

public class SugDriverInfo implements Serializable {

    public String token;
    public String driverId;
    public String driverPhoneNum;
    public String ticket;
    public String cityName;
    public int bizType;
    public int roadDestDist;
    public String orderID;
    public String accKey;
    public int productId;
    public String accessKeyId;
    public String companyId;
    public String appMarketChannel;
    public String caseId;
    public int textCursorColor;
}
