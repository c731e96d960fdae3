/*
 * Stand-in for the vendor RPC framework (com.didichuxing.foundation.rpc), which no registry serves.
 * RpcService under the obfuscated name that some service interfaces use.
 */
package com.didichuxing.foundation.rpc;

public interface eightyonekhowafpay extends RpcService {

    interface eightyoneqkkoiyv_2<T> extends RpcService.Callback<T> {
    }
}
