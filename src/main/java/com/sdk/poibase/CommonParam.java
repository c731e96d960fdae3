/*
 * The same two public fields as AddressParam, set directly; nothing here validates or copies them.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * The common parameters of the address SDK's requests: whether the request is a global one, and
 * the user's current place.
 */
public class CommonParam {
    public boolean isGlobalRequest;
    public RpcPoiBaseInfo currentAddress;
}
