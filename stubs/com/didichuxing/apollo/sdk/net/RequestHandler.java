/*
 * Stand-in for the Apollo SDK's request hook: the app adds its parameters to each toggle request.
 */
package com.didichuxing.apollo.sdk.net;

public abstract class RequestHandler {

    public abstract void handleRequestParams(RequestParams requestParams);
}
