/*
 * Both coordinates are plain doubles, so a place never set reads as 0, 0.
 */
package com.sdk.poibase.model;

/**
 * A place the address SDK's server answers with: its latitude and longitude.
 */
public class RpcPoiBaseInfo {
    public double lat;
    public double lng;
}
