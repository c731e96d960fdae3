/*
 * Receives whether a routed page succeeded, plus the data from its result.
 */
package com.didi.payment.base.router.scheme;

import java.util.Map;

public interface ResultCallback {

    void onResult(boolean succeed, Map<String, Object> params);

}
