package com.sdk.poibase;

import com.sdk.poibase.model.Callback;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * Source of address suggestions for typed input.
 */
public interface RecSugApi {
    /**
     * 联想推荐
     * @param inputText 地址名
     * @param callback 接口回调
     */
    void querySuggest(String inputText, Callback<RpcRecSug> callback);
}
