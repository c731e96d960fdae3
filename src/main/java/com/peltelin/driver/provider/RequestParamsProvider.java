/*
 * Supplies one common parameter, token, read from the passport on every call, so a new sign-in
 * shows in the next request.
 */
package com.peltelin.driver.provider;

import com.didi.sdk.foundation.net.biz.RequestParamsController.ParamsProvider;
import com.didi.sdk.foundation.passport.PassportManager;

import java.util.Collections;
import java.util.Map;

/**
 * The app's provider of the common request parameters: the signed-in driver's ticket as "token",
 * as the requests that add it by hand send it.
 */
public class RequestParamsProvider implements ParamsProvider {

    @Override
    public Map<String, Object> getParams() {
        // singletonMap is immutable, so a caller that needs more keys must copy it first. It also
        // accepts a null token.
        return Collections.<String, Object>singletonMap("token", PassportManager.getToken());
    }
}
