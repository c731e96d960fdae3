/*
 * Fetches the start-page slot through AdFetcher and reshapes a usable AdResponse into a
 * SplashResponse that holds only the splash entity list. Anything unusable reaches the caller's
 * onFailure.
 */
package com.peltelin.driver.splash.api;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.peltelin.driver.splash.model.AdResponse;
import com.peltelin.driver.splash.model.SplashResponse;

public class SplashFetcher {
    /**
     * Serves as both the resource_name sent to the server and the JSON key that AdResponse.Data
     * maps into its splash list.
     */
    private interface StartPageKeys {
        String STARTPAGE_KEY = "d_swan_startpage";
    }

    public void fetchSplash(final NetCallback<SplashResponse> callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                new AdFetcher().fetchAd(StartPageKeys.STARTPAGE_KEY, new NetCallback<AdResponse>() {
                    // Transport failures are passed on to the caller's callback.
                    @Override
                    public void onFailure(String s, BaseNetResponse baseNetResponse) {
                        callback.onFailure(s, baseNetResponse);
                    }

                    @Override
                    public void onSuccess(String s, AdResponse adResponse) {
                        // A null response, a nonzero errno or missing data counts as failure. The
                        // AdResponse itself, possibly null, is handed on so the caller can read
                        // errno and errmsg.
                        if (adResponse == null || adResponse.errno != 0 || adResponse.data == null) {
                            callback.onFailure(s, adResponse);
                        } else {
                            // Only the splash list is copied, so it may still be null or empty on
                            // success, which hasEntities reports as false.
                            SplashResponse startPageResponse = new SplashResponse();
                            startPageResponse.entities = adResponse.data.splash;
                            callback.onSuccess(s, startPageResponse);
                        }
                    }
                });
            }
        });
    }
}
