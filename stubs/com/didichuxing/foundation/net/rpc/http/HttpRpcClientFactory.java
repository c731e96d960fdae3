/*
 * Stand-in for the RPC framework's factory of HTTP clients. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.RpcClientFactory;

public class HttpRpcClientFactory implements RpcClientFactory {
}
