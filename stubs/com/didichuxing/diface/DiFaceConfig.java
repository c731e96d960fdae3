/*
 * Stand-in for the DiFace SDK's configuration (face verification): the app's context and its
 * facts for the SDK.
 */
package com.didichuxing.diface;

import android.content.Context;

import com.didi.sdk.business.api.AppInfo;

public final class DiFaceConfig {

    final Context context;
    final AppInfo appInfo;

    private DiFaceConfig(Builder builder) {
        this.context = builder.context;
        this.appInfo = builder.appInfo;
    }

    public static final class Builder {

        private Context context;
        private AppInfo appInfo;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public DiFaceConfig build() {
            return new DiFaceConfig(this);
        }
    }
}
