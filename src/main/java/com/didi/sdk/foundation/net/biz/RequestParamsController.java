package com.didi.sdk.foundation.net.biz;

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
    }
}
