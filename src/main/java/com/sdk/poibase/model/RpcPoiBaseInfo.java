package com.sdk.poibase.model;

/**
 * A place the address SDK's server answers with; nothing in the build reads a member of it, so it has none.
 */
public class RpcPoiBaseInfo {
}
