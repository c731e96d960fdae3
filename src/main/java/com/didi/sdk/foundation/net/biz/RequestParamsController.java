/*
 * Holds only the ParamsProvider contract, and the private constructor keeps the class from being
 * created. RequestParamsResolveInterceptor asks the registry for the provider on every request to
 * the app's server.
 */
package com.didi.sdk.foundation.net.biz;

import java.util.Map;

/**
 * The common request parameters' controller: the registry table binds the app's provider of them.
 */
public final class RequestParamsController {

    private RequestParamsController() {
    }

    /**
     * A provider of the common request parameters.
     */
    public interface ParamsProvider {

        /**
         * The parameters every request carries unless it sets them itself; a null value is not sent.
         */
        Map<String, Object> getParams();
    }
}
