/*
 * Stand-in for the RPC framework's factory of clients of one scheme. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didichuxing.foundation.rpc;

public interface RpcClientFactory {
}
