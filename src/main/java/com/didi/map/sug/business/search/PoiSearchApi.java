/*
 * Declares the text search and city list requests as an annotation-driven RPC interface. The
 * services get a proxy for it through createService with a base host, then call these methods with
 * a parameter map and a result callback. It carries the same type-level annotations as
 * ReverseGeoApi, naming UrlRpcInterceptorV2 and RootCATransporter.
 */
package com.didi.map.sug.business.search;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.sug.business.data.CityInfo;
import com.didi.map.sug.business.data.QueryAddress;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.eightyonebnmpis;
import com.didichuxing.foundation.rpc.annotation.eightyonekhowafpay;
import com.didichuxing.foundation.rpc.annotation.eightyonelatovyq;

import java.util.HashMap;

@com.didichuxing.foundation.rpc.annotation.eightyoneyxfbdwiad(eightyoneqkkoiyv = UrlRpcInterceptorV2.class)
@eightyonekhowafpay(eightyonefukxue = RootCATransporter.class)
public interface PoiSearchApi extends com.didichuxing.foundation.rpc.eightyonekhowafpay {

    /**
     * Text search on /mapapi/textsearch. SugQueryService.searchAddress supplies the map, and the
     * QueryAddress result goes to a callback whose parameter is tagged ThreadType.MAIN.
     */
    @com.didichuxing.foundation.net.rpc.http.eightyoneqkkoiyv.eightyonefukxue
    @com.didichuxing.foundation.rpc.annotation.eightyonefukxue(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneqkkoiyv_2.class)
    @eightyonelatovyq(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneczfht.class)
    @com.didichuxing.foundation.rpc.annotation.eightyoneydmhfifm(eightyoneqkkoiyv = "/mapapi/textsearch")
    void textSearch(@com.didichuxing.foundation.rpc.annotation.eightyoneiotgwxjf(eightyoneqkkoiyv = "") HashMap<String, Object> params,
                    @eightyonebnmpis(eightyoneqkkoiyv = ThreadType.MAIN)
                    com.didichuxing.foundation.rpc.eightyonekhowafpay.eightyoneqkkoiyv_2<QueryAddress> callback);


    /**
     * City list request on /biz-api/v1/driver/dGetCityList/index. CityListService calls it with a
     * host that may come from the driver info, and it yields CityInfo to a callback tagged
     * ThreadType.MAIN.
     */
    @com.didichuxing.foundation.net.rpc.http.eightyoneqkkoiyv.eightyonefukxue
    @com.didichuxing.foundation.rpc.annotation.eightyonefukxue(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneqkkoiyv_2.class)
    @eightyonelatovyq(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneczfht.class)
    @com.didichuxing.foundation.rpc.annotation.eightyoneydmhfifm(eightyoneqkkoiyv = "/biz-api/v1/driver/dGetCityList/index")
    void getCityList(@com.didichuxing.foundation.rpc.annotation.eightyoneiotgwxjf(eightyoneqkkoiyv = "") HashMap<String, Object> params,
                    @eightyonebnmpis(eightyoneqkkoiyv = ThreadType.MAIN)
                    com.didichuxing.foundation.rpc.eightyonekhowafpay.eightyoneqkkoiyv_2<CityInfo> callback);
}
