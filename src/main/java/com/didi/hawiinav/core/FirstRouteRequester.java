/*
 * Runs a route request and relays its lifecycle to a RouteListener. onStart notifies the listener,
 * onPrepare stamps the start time, and onStop delivers routes and reports the outcome. Retries are
 * paced by tiered delays and allowed or refused by shouldRetry on the error code. Every start,
 * retry, success and error is counted through RouteStats under the "selfdriving" tag.
 */
package com.didi.hawiinav.core;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.v2.request.params.RequestConfig;
import com.didi.hawiinav.v2.request.params.RequestParams;
import com.didi.navi.outer.navigation.NaviRoute;
import com.didi.navi.outer.navigation.listener.RouteListener;
import com.didi.navi.outer.navigation.stats.RouteStats;

import java.util.ArrayList;

public class FirstRouteRequester extends BaseRequester
{
    private RouteListener callback;

    private long startTime = -1;

    public FirstRouteRequester(RequestParams params, RequestConfig config, RouteListener listener)
    {
        super(params, config);

        // The inherited retry policy is enabled with a cap of 0, while getMaxRetries reports 10,
        // and onStop compares retryCount against getMaxRetries.
        retryPolicy.setEnabled(true);
        retryPolicy.setMaxRetries(0);

        this.callback = listener;
    }

    @Override
    public void onStart()
    {
        HWLog.info("req","FirstRouteRequester onStart");
        callback.start();
        RouteStats.reportRequest("selfdriving");
    }

    @Override
    public void onRetry(int times)
    {
        HWLog.info("req","FirstRouteRequester onRetry = " + times);
        RouteStats.reportRequest("selfdriving");
    }

    @Override
    public void onPrepare()
    {
        super.onPrepare();
        // Timing starts at prepare, so the cost logged in onStop is measured from here; if
        // onPrepare never ran, startTime stays -1.
        this.startTime = HWSystem.currentTime();
    }

    @Override
    public void onStop(ArrayList<NaviRoute> routes, String errMsg)
    {
        HWLog.info("req","FirstRouteRequester onStop, errorCode = " + errMsg + "  cost time =" + (HWSystem.currentTime() - startTime));
        callback.onResult(routes, errMsg);

        // onFailed fires only for a null result once retryCount reaches getMaxRetries; an empty
        // non-null list goes to onResult alone.
        if (retryCount >= getMaxRetries() && routes == null)
        {
            callback.onFailed();
        }
        // Empty or null routes report an error and non-empty report success; keep this mapping in
        // mind when changing it.
        if (routes == null || routes.size() == 0)
        {
            RouteStats.reportError(errMsg, "selfdriving");
        } else
        {
            RouteStats.reportSuccess("selfdriving");
        }
    }

    @Override
    protected long getRetryDelay(int times)
    {
        // The delay grows in tiers by retry number: 0–1 wait 5 s, 2–6 wait 10 s, 7–11 wait 15 s,
        // 12–16 wait 30 s, 17–21 wait 60 s, 22–26 wait 2 min, and 27 and above wait 5 min; e.g.
        // times = 8 gives 15000 ms.
        return times < 2 ? 5 * 1000
                    : times < 7 ? 10 * 1000
                            : times < 12 ? 15 * 1000
                                    : times < 17 ? 30 * 1000
                                            : times < 22 ? 60 * 1000
                                                    : times < 27 ? 2 * 60
                                                                    * 1000
                                                            : 5 * 60 * 1000;
    }

    @Override
    public int getMaxRetries()
    {
        return 10;
    }

    @Override
    public boolean shouldRetry(int code)
    {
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
            case 31:
            case 34:
                return true;
            case 30011:
            case 30012:
            case 30014:
            case 30030:
            case 40000:
            case 30040:
            case 30007:
            case 30009:
            case 31005:
                return false;
            default:
            {
                // Unlisted codes from 20000 to 29999 are not retried, and every other unlisted
                // code, including negatives and 30000 and up, is retried; e.g. 25000 gives false
                // and 30013 gives true.
                if ((code >= 20000 && code < 30000))
                {
                    return false;
                }
                else if ((code >= 0 && code < 30000) || code == 40001)
                {
                    return true;
                }
                else
                {
                    return true;
                }
            }
        }
    }
}
