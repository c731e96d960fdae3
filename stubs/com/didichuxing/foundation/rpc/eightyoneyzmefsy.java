/*
 * Stand-in for the vendor RPC framework (com.didichuxing.foundation.rpc), which no registry serves.
 * RpcServiceFactory under the obfuscated name that some callers use.
 */
package com.didichuxing.foundation.rpc;

import android.content.Context;

public class eightyoneyzmefsy extends RpcServiceFactory {

    public eightyoneyzmefsy(Context context) {
        super(context);
    }

    public <T extends RpcService> T eightyoneqkkoiyv(Class<T> service, String baseUrl) {
        return newRpcService(service, baseUrl);
    }
}
