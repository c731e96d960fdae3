/*
 * Declares the reverse geocoding request as an RPC interface, and SugQueryService creates its
 * proxy through createService. The type carries the path /mapapi and the method carries
 * /reversegeo.
 */
package com.didi.map.sug.business.search;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.sug.business.data.ReverseAddress;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.eightyonebnmpis;
import com.didichuxing.foundation.rpc.annotation.eightyonekhowafpay;
import com.didichuxing.foundation.rpc.annotation.eightyonelatovyq;

import java.util.HashMap;

@com.didichuxing.foundation.rpc.annotation.eightyoneyxfbdwiad(eightyoneqkkoiyv = UrlRpcInterceptorV2.class)
@eightyonekhowafpay(eightyonefukxue = RootCATransporter.class)
@com.didichuxing.foundation.rpc.annotation.eightyoneydmhfifm(eightyoneqkkoiyv = "/mapapi")
public interface ReverseGeoApi extends com.didichuxing.foundation.rpc.eightyonekhowafpay {



    /**
     * Takes the parameter map built by SugQueryService.reverseGeocode and delivers a
     * ReverseAddress to a callback whose parameter is tagged ThreadType.MAIN.
     */
    @com.didichuxing.foundation.net.rpc.http.eightyoneqkkoiyv.eightyonefukxue
    @com.didichuxing.foundation.rpc.annotation.eightyonefukxue(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneqkkoiyv_2.class)
    @eightyonelatovyq(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneczfht.class)
    @com.didichuxing.foundation.rpc.annotation.eightyoneydmhfifm(eightyoneqkkoiyv = "/reversegeo")
    void reverseGeo(@com.didichuxing.foundation.rpc.annotation.eightyoneiotgwxjf(eightyoneqkkoiyv = "") HashMap<String, Object> parasMap,
                    @eightyonebnmpis(eightyoneqkkoiyv = ThreadType.MAIN)
                    com.didichuxing.foundation.rpc.eightyonekhowafpay.eightyoneqkkoiyv_2<ReverseAddress> callback);

    /**
     * Empty nested marker with no methods. SugQueryApi extends it, so every SugQueryApi is also a
     * ReverseGeoApi.ServiceMarker.
     */
    interface ServiceMarker {}
}
