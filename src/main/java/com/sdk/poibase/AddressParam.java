package com.sdk.poibase;

/**
 * The address SDK's request parameters; nothing in the build reads a member of them, so it has none.
 */
public class AddressParam {
}
