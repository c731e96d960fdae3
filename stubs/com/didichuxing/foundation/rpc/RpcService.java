/*
 * Stand-in for the vendor RPC framework (com.didichuxing.foundation.rpc), which no registry serves.
 * An RPC service is an interface whose annotated methods RpcServiceFactory turns into HTTP calls.
 */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface RpcService {

    /**
     * The outcome of one call: the reply parsed into T, or why there is none.
     */
    interface Callback<T> {

        void onSuccess(T t);

        void onFailure(IOException e);
    }
}
