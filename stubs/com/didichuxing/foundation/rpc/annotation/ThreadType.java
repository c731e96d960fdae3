/*
 * Stand-in for the vendor RPC framework: where a call's callback runs.
 */
package com.didichuxing.foundation.rpc.annotation;

public enum ThreadType {
    MAIN,
    WORKER
}
