/*
 * Stand-in for the address-search (sug) SDK's callback of a server call: the RPC framework's
 * callback (the reply, or why there is none).
 */
package com.didi.map.sug.service;

import com.didichuxing.foundation.rpc.eightyonekhowafpay;

public interface SugCallback<T> extends eightyonekhowafpay.eightyoneqkkoiyv_2<T> {
}
