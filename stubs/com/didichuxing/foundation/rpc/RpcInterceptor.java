/*
 * Stand-in for the vendor RPC framework (com.didichuxing.foundation.rpc), which no registry serves.
 * A step that every call of a service passes through (named by the service's Interception).
 */
package com.didichuxing.foundation.rpc;

import okhttp3.Interceptor;

public interface RpcInterceptor extends Interceptor {
}
