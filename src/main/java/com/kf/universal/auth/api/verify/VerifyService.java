/*
 * Contract that VerifyClient implements for listing channels, getting a bind URL, checking
 * identity and exchanging a code for a union id. Every method is void and reports its result only
 * through the RPC library's typed callback.
 */
package com.kf.universal.auth.api.verify;

import com.didichuxing.foundation.rpc.eightyonekhowafpay;
import com.kf.universal.auth.api.verify.bean.BindUrlBean;
import com.kf.universal.auth.api.verify.bean.IdentityBean;
import com.kf.universal.auth.api.verify.bean.UnionIdBean;
import com.kf.universal.auth.api.verify.bean.VerifyBean;

public interface VerifyService {

    /**
     * In VerifyClient this calls listChannels with a null appSource and token and product 0.
     */
    void listAllChannels(eightyonekhowafpay.eightyoneqkkoiyv_2<VerifyBean> callback);

    /**
     * VerifyClient sends appSource, token and unifiedProductId from these arguments.
     */
    void listChannels(String appSource, String token, int unifiedProductId, boolean putPlayerid, int price, eightyonekhowafpay.eightyoneqkkoiyv_2<VerifyBean> callback);

    /**
     * The result is delivered as a BindUrlBean.
     */
    void getBindUrl(int channelId, String token, eightyonekhowafpay.eightyoneqkkoiyv_2<BindUrlBean> callback);

    /**
     *
     * @param channelId 验证的渠道ID
     * @param param open_id、auth_code 或 open_key
     * @param opType  op_type=1，open_id，op_type=2，auth_code，op_type=3，open_key
     */
    void verifyIdentityByOpType(int channelId, String token, int unifiedProductId, int opType, final String param, eightyonekhowafpay.eightyoneqkkoiyv_2<IdentityBean> callback);

    /**
     * 按渠道和产品线进行身份验证（v2 接口）
     *
     */
    void queryIdentityByProduct(int channelId, int unifiedProductId,
                                eightyonekhowafpay.eightyoneqkkoiyv_2<IdentityBean> callback);

    /**
     * VerifyClient passes appId and code through unchanged.
     */
    void exchangeCodeForUnionId(String appId,String code, eightyonekhowafpay.eightyoneqkkoiyv_2<UnionIdBean> callback);
}
