package com.sdk.poibase.model.recsug;

/**
 * The address SDK's recommended suggestions; nothing reads a member of it, so it has none.
 */
public class RpcRecSug {
}
