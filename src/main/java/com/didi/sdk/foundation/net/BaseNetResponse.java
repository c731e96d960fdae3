/*
 * The reply base that NetClient parses replies into and builds its own failures from; callers
 * check errno before trusting any data.
 */
package com.didi.sdk.foundation.net;

import java.io.Serializable;

/**
 * What every reply of the app's server carries: errno 0 is success, anything else an error that
 * errmsg describes. Replies with data extend it. A request that got no reply at all is reported
 * with one of these too, its errno a negative local code.
 */
public class BaseNetResponse implements Serializable {

    public int errno;

    public String errmsg;
}
