/*
 * Declares the four withhold requests as annotated interface methods; SignManager builds one
 * instance from this interface and its base host, then calls one method per request. Each method
 * takes the parameter map SignManager built and a callback typed to its result bean. All four
 * carry the same two gson-class annotations, plus their own string such as "/withholdSign" on the
 * same annotation type the interface uses.
 */
package com.didi.payment.sign.sdk.server;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.sign.sdk.server.bean.SignCancelResult;
import com.didi.payment.sign.sdk.server.bean.SignResult;
import com.didi.payment.sign.sdk.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.eightyonebnmpis;
import com.didichuxing.foundation.rpc.annotation.eightyoneiotgwxjf;
import com.didichuxing.foundation.rpc.annotation.eightyonelatovyq;
import com.didichuxing.foundation.rpc.annotation.eightyoneqdbreb;
import com.didichuxing.foundation.rpc.annotation.eightyoneydmhfifm;
import com.didichuxing.foundation.rpc.annotation.eightyoneyxfbdwiad;
import com.didichuxing.foundation.rpc.eightyonekhowafpay;

import java.util.Map;

/**
 * These interface-level annotations hold 30000L, the string "/web_wallet/passenger" and
 * HeaderInterceptor.class, and they apply to the interface as a whole rather than to any single
 * method.
 */
@eightyoneqdbreb(eightyoneqkkoiyv = 30000L)
@eightyoneydmhfifm(eightyoneqkkoiyv = "/web_wallet/passenger")
@eightyoneyxfbdwiad(eightyoneqkkoiyv = HeaderInterceptor.class)
public interface WithholdApi extends eightyonekhowafpay {
    /**
     * Called by SignManager.startSign; the map holds the common params plus bind_type and
     * channel_id, and, when set, sign_channel_appid, return_url and sign_scene.
     */
    @com.didichuxing.foundation.rpc.annotation.eightyonefukxue(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneqkkoiyv_2.class)
    @eightyonelatovyq(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneczfht.class)
    @eightyoneydmhfifm(eightyoneqkkoiyv = "/withholdSign")
    Object withholdSign(@eightyoneiotgwxjf(eightyoneqkkoiyv = "") Map<String, Object> map , @eightyonebnmpis(eightyoneqkkoiyv = ThreadType.MAIN) eightyonekhowafpay.eightyoneqkkoiyv_2<SignResult> callback);

    /**
     * Called by SignManager.cancelSign; the map holds channel_id, plus action_type when it is
     * positive and sign_scene=1 for channel 194.
     */
    @com.didichuxing.foundation.rpc.annotation.eightyonefukxue(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneqkkoiyv_2.class)
    @eightyonelatovyq(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneczfht.class)
    @eightyoneydmhfifm(eightyoneqkkoiyv = "/withholdCancel")
    Object withholdCancel(@eightyoneiotgwxjf(eightyoneqkkoiyv = "") Map<String, Object> map , @eightyonebnmpis(eightyoneqkkoiyv = ThreadType.MAIN) eightyonekhowafpay.eightyoneqkkoiyv_2<SignCancelResult> callback);


    /**
     * Called by SignManager.pollSignStatus; the map always holds channel_id and polling_times,
     * plus action_type when it is positive.
     */
    @com.didichuxing.foundation.rpc.annotation.eightyonefukxue(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneqkkoiyv_2.class)
    @eightyonelatovyq(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneczfht.class)
    @eightyoneydmhfifm(eightyoneqkkoiyv = "/withholdPollingQuery")
    Object withholdPollingQuery(@eightyoneiotgwxjf(eightyoneqkkoiyv = "") Map<String, Object> map , @eightyonebnmpis(eightyoneqkkoiyv = ThreadType.MAIN) eightyonekhowafpay.eightyoneqkkoiyv_2<SignStatus> callback);


    /**
     * Called by SignManager.querySignInfo with only the common params, and it yields the same
     * SignStatus bean type as withholdPollingQuery.
     */
    @com.didichuxing.foundation.rpc.annotation.eightyonefukxue(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneqkkoiyv_2.class)
    @eightyonelatovyq(eightyoneqkkoiyv = com.didichuxing.foundation.gson.eightyoneczfht.class)
    @eightyoneydmhfifm(eightyoneqkkoiyv = "/withholdSignInfo")
    Object withholdSignInfo(@eightyoneiotgwxjf(eightyoneqkkoiyv = "") Map<String, Object> map , @eightyonebnmpis(eightyoneqkkoiyv = ThreadType.MAIN) eightyonekhowafpay.eightyoneqkkoiyv_2<SignStatus> callback);

}
