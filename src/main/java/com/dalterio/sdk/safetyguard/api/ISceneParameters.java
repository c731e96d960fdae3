/*
 * Read-only callbacks the shield polls for the session token, order, extra request parameters,
 * business id and language.
 */
package com.dalterio.sdk.safetyguard.api;

import java.util.Map;

/**
 * What the safety shield asks of the app about the driver and the order in service.
 */
public interface ISceneParameters {

    String getToken();

    String getOrderId();

    Map<String, String> getCommonParameters();

    int getBusinessId();

    String getLanguage();
}
