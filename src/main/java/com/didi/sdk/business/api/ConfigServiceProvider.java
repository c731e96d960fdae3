/*
 * Keeps the app server's config as one raw string in ConfigStore. load asks the business config
 * API for the "BroadOrderConfig" entry, stores a successful answer and reports success or failure.
 * The getters read whatever the last successful load left. refreshServerConfig is load with a
 * callback that has separate success and failure methods.
 */
package com.didi.sdk.business.api;

import com.didi.sdk.business.config.api.BizServerConfigBiz;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetRequestCallback;

/**
 * The config the app's server hands out (ConfigManager.getConfigStore()).
 */
public interface ConfigServiceProvider {

    /**
     * The server's config, as its last successful load answered it; nothing until then.
     */
    final class ConfigStore {

        static final String API_NAME = "BroadOrderConfig";

        /**
         * Volatile because the network callback writes it while pages may read it on other
         * threads. It stays null until the first successful load.
         */
        private volatile String config;

        ConfigStore() {
        }

        /**
         * Fetches the config from the server in the background and keeps its answer; a failed load
         * keeps the config loaded before. The callback, if any, is told on the main thread.
         */
        public void load(final ConfigCallbacks.Listener.Callback callback) {
            BizServerConfigBiz.Companion.doGetConfig(API_NAME, new NetRequestCallback<String>() {
                @Override
                public void onReceiveResponse(String id, String response) {
                    // The response string is stored as it is, without parsing, so malformed JSON
                    // shows up only when a getter parses it.
                    config = response;
                    if (callback != null) {
                        callback.onLoaded(true);
                    }
                }

                @Override
                public void onReceiveError(String id, BaseNetResponse response) {
                    LogService.getInstance().error("ConfigStore", "config load failed: " + response.errmsg);
                    if (callback != null) {
                        callback.onLoaded(false);
                    }
                }
            });
        }

        public String getConfig() {
            return config;
        }

        /**
         * The recorder's settings in the loaded config (its "audio_record_config" object), or
         * null before a load or when the config has none.
         */
        public String getAudioRecordConfigJson() {
            if (config == null) {
                return null;
            }
            try {
                // For a config of {"audio_record_config":{"a":1}} this yields {"a":1}.
                // optJSONObject gives null when the key is absent or holds a non-object, and
                // config text that cannot be parsed also ends in null.
                org.json.JSONObject record = new org.json.JSONObject(config).optJSONObject(AUDIO_RECORD_KEY);
                return record == null ? null : record.toString();
            } catch (org.json.JSONException e) {
                return null;
            }
        }

        static final String AUDIO_RECORD_KEY = "audio_record_config";

        public void refreshServerConfig(final RefreshCallback callback) {
            // The callback is called unconditionally when the load completes, so unlike load's
            // callback it must not be null.
            load(success -> {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            });
        }

        public interface RefreshCallback {
            void onSuccess();

            void onFailure();
        }
    }

    /**
     * Sharing's configuration; the registry table binds its provider.
     */
    interface Share {

        interface ShareConfigProvider {
        }
    }
}
