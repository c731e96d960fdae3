/*
 * Runs a route request whose lifecycle goes to a RouteListener with logging only. onStart calls
 * the listener's start, and onStop passes the routes and error message straight to onResult. No
 * stats are counted and onFailed is never called. shouldRetry decides which error codes allow a
 * retry.
 */
package com.didi.hawiinav.core;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.v2.request.params.RequestConfig;
import com.didi.hawiinav.v2.request.params.RequestParams;
import com.didi.navi.outer.navigation.NaviRoute;
import com.didi.navi.outer.navigation.listener.RouteListener;

import java.util.ArrayList;

public class MultiRouteRequester extends BaseRequester
{
    private RouteListener callback;

    public MultiRouteRequester(RequestParams params, RequestConfig config, RouteListener listener)
    {
        super(params, config);

        // The retry policy's cap is set to 5, while getMaxRetries reports 0.
        retryPolicy.setMaxRetries(5);

        this.callback = listener;
    }

    @Override
    void onStart()
    {
        HWLog.info("req","MultiRouteRequester onStart");
        callback.start();
    }

    @Override
    void onRetry(int times)
    {
        HWLog.info("req","MultiRouteRequester onRetry");
    }

    @Override
    void onStop(ArrayList<NaviRoute> routes, String errMsg)
    {
        HWLog.info("req","MultiRouteRequester onStop, errorCode = " + errMsg);
        callback.onResult(routes, errMsg);
    }

    @Override
    public int getMaxRetries()
    {
        return 0;
    }

    @Override
    public boolean shouldRetry(int code)
    {
        // Listed codes take priority over the range checks below, so 10000, 20001 and 30000 are
        // retried even though their ranges otherwise are not.
        switch (code)
        {
            case 0:
            case 1:
            case 5:
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 10000:
            case 10001:
            case 10003:
            case 20001:
            case 20002:
            case 20004:
            case 20005:
            case 20009:
            case 20010:
            case 20022:
            case 30000:
            case 30008:
            case 31:
            case 34:
            case 40001:
                return true;
            case 45014:
            case 40000:
            case 30040:
            case 30007:
            case 30009:
            case 30011:
            case 30012:
            case 30014:
            case 30030:
                return false;
            default:
            {
                // Unlisted codes are retried only below 10000, and unlisted codes from 10000 to
                // 29999 and from 30000 up are not; e.g. 20003 gives false, the listed 20004 gives
                // true, and 7 gives true.
                if ((code >= 10000 && code <= 29999))
                {
                    return false;
                }
                else if (code >= 30000)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
        }
    }
}
