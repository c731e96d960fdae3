/*
 * A generic envelope, so each endpoint's payload type is carried in data.
 */
package com.dalterio.sdk.safetyguard.net;

/**
 * The safety server's reply: errno 0 means success, data holds the payload.
 */
public class ApiResult<T> {

    public int errno;

    public String errmsg;

    public T data;
}
