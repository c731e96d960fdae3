/*
 * Declares the remote calls that VerifyClient makes; each method takes one parameter map and a
 * typed callback and returns Object, which VerifyClient ignores. VerifyClient obtains two
 * implementations of this interface from the RPC library factory, one per base URL, and sends the
 * four channel calls through the pay one and exchangeCodeForUnionId through the common one. The
 * library's annotations on the interface, methods and parameters configure each call, and the path
 * strings are the main per-call difference.
 */
package com.kf.universal.auth.api.verify;

import com.didichuxing.foundation.net.rpc.http.eightyoneqkkoiyv.eightyoneyxfbdwiad;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.eightyonebnmpis;
import com.didichuxing.foundation.rpc.annotation.eightyoneiotgwxjf;
import com.didichuxing.foundation.rpc.annotation.eightyonelatovyq;
import com.didichuxing.foundation.rpc.annotation.eightyoneqdbreb;
import com.didichuxing.foundation.rpc.annotation.eightyoneydmhfifm;
import com.didichuxing.foundation.rpc.eightyonekhowafpay;
import com.kf.universal.auth.api.verify.bean.BindUrlBean;
import com.kf.universal.auth.api.verify.bean.IdentityBean;
import com.kf.universal.auth.api.verify.bean.UnionIdBean;
import com.kf.universal.auth.api.verify.bean.VerifyBean;

import java.util.Map;

/**
 * The value 30 * 1000 is declared once on the interface rather than on each method.
 */
@eightyoneqdbreb(eightyoneqkkoiyv = 30 * 1000) public interface VerifyRpc extends
        eightyonekhowafpay {

    /**
     * Called by verifyIdentityByOpType with token, channel_id, unifiedProductId, an optional
     * op_type with its value, and a nested publicParam.
     */
    @eightyoneydmhfifm(eightyoneqkkoiyv = "/channel/identity/verify")
    @eightyonelatovyq(eightyoneqkkoiyv = com.didichuxing.foundation.net.rpc.http.eightyoneczfht.class)
    @eightyoneyxfbdwiad @com.didichuxing.foundation.rpc.annotation.eightyonefukxue(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneqkkoiyv_2.class)
    Object verifyIdentity(@com.didichuxing.foundation.rpc.annotation.eightyoneqkkoiyv_2(eightyoneqkkoiyv = "") Map<String, Object> bean,
                          @eightyonebnmpis(
                                  eightyoneqkkoiyv = ThreadType.MAIN)
                          eightyonekhowafpay.eightyoneqkkoiyv_2<IdentityBean> callback);

    /**
     * Called by getBindUrl with token, channel_id and a nested publicParam; the result goes to a
     * BindUrlBean callback.
     */
    @eightyoneydmhfifm(eightyoneqkkoiyv = "/channel/bind")
    @eightyonelatovyq(eightyoneqkkoiyv = com.didichuxing.foundation.net.rpc.http.eightyoneczfht.class)
    @eightyoneyxfbdwiad @com.didichuxing.foundation.rpc.annotation.eightyonefukxue(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneqkkoiyv_2.class)
    Object bindChannel(@com.didichuxing.foundation.rpc.annotation.eightyoneqkkoiyv_2(eightyoneqkkoiyv = "") Map<String, Object> params,
                       @eightyonebnmpis(eightyoneqkkoiyv = ThreadType.MAIN)
                       eightyonekhowafpay.eightyoneqkkoiyv_2<BindUrlBean> callback);

    /**
     * Same annotations as verifyIdentity, differing only in the "/v2" path string; called by
     * queryIdentityByProduct.
     */
    @eightyoneydmhfifm(eightyoneqkkoiyv = "/v2/channel/identity/verify")
    @eightyonelatovyq(eightyoneqkkoiyv = com.didichuxing.foundation.net.rpc.http.eightyoneczfht.class)
    @eightyoneyxfbdwiad @com.didichuxing.foundation.rpc.annotation.eightyonefukxue(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneqkkoiyv_2.class)
    Object verifyIdentityV2(@com.didichuxing.foundation.rpc.annotation.eightyoneqkkoiyv_2(eightyoneqkkoiyv = "") Map<String, Object> bean,
                            @eightyonebnmpis(
                                    eightyoneqkkoiyv = ThreadType.MAIN)
                            eightyonekhowafpay.eightyoneqkkoiyv_2<IdentityBean> callback);

    /**
     * Unlike the other methods, this one names the gson package's eightyoneczfht rather than the
     * net.rpc.http one, and its map also carries eightyoneiotgwxjf; it receives the flat map built
     * by listChannels.
     */
    @eightyoneydmhfifm(eightyoneqkkoiyv = "/v2/channel/list")
    @eightyonelatovyq(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneczfht.class)
    @eightyoneyxfbdwiad @com.didichuxing.foundation.rpc.annotation.eightyonefukxue(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneqkkoiyv_2.class)
    Object listChannels(@com.didichuxing.foundation.rpc.annotation.eightyoneqkkoiyv_2(eightyoneqkkoiyv = "")
                        @eightyoneiotgwxjf(eightyoneqkkoiyv = "")
                        Map<String, Object> params,
                        @eightyonebnmpis(
                                eightyoneqkkoiyv = ThreadType.MAIN)
                        eightyonekhowafpay.eightyoneqkkoiyv_2<VerifyBean> callback);

    /**
     * The only method called on the common proxy; it receives code, source, caller and app_id with
     * no public parameters.
     */
    @eightyoneydmhfifm(eightyoneqkkoiyv = "/webapp/platform/oauth2/code2UnionId")
    @eightyonelatovyq(eightyoneqkkoiyv = com.didichuxing.foundation.net.rpc.http.eightyoneczfht.class)
    @eightyoneyxfbdwiad @com.didichuxing.foundation.rpc.annotation.eightyonefukxue(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneqkkoiyv_2.class)
    Object exchangeCodeForUnionId(@com.didichuxing.foundation.rpc.annotation.eightyoneqkkoiyv_2(eightyoneqkkoiyv = "") Map<String, Object> params,
                               @eightyonebnmpis(eightyoneqkkoiyv = ThreadType.MAIN) eightyonekhowafpay.eightyoneqkkoiyv_2<UnionIdBean> callback);
}
