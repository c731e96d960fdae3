/*
 * The two sending modes; NetRequest's builder starts at GET.
 */
package com.didi.sdk.foundation.net.core;

/**
 * How a request sends its params: GET in the query, POST as a form body.
 */
public enum NetRequestType {
    GET,
    POST
}
