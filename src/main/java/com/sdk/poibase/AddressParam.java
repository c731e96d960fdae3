/*
 * A plain mutable holder with no checks; currentAddress stays null until someone sets it.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * The address SDK's request parameters: whether the request is a global one, and the user's
 * current place.
 */
public class AddressParam {
    public boolean isGlobalRequest;
    public RpcPoiBaseInfo currentAddress;
}
