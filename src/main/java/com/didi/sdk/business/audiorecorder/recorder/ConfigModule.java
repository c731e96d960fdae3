/*
 * Loads the audio-record configuration once and caches it, then hands it to a ConfigCallback. The
 * JSON comes from the config store. If the store is empty, a server refresh runs first and the
 * store is read again afterwards. JSON is parsed on a background thread, and the result is posted
 * back to the main thread. Every path ends in applyConfig. It substitutes the default config when
 * the result is null, raises the upload-retry floor, caches the result, tracks it and invokes the
 * callback.
 */
package com.didi.sdk.business.audiorecorder.recorder;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.business.api.ConfigManager;
import com.didi.sdk.business.api.ConfigServiceProvider;
import com.didi.sdk.business.api.RecordServiceProvider;
import com.didi.sdk.business.audiorecorder.utils.RecordLogger;
import com.didi.sdk.business.audiorecorder.utils.TrackUtil;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class ConfigModule {
    private static final String logTag = "ConfigModule -> ";
    /**
     * Set by the first applyConfig call. After that, loadConfig skips the store and the parse and
     * returns this object. Two loads started before the first one finishes each run in full, and
     * whichever finishes last stays cached.
     */
    private RecordServiceProvider.AudioRecordConfig config;
    /**
     * Static main-looper handler. Parse results reach ParseCallback, and from there
     * ConfigCallback, on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RecordServiceProvider.AudioRecordConfig getConfig() {
        return config;
    }

    public void loadConfig(final ConfigCallback callback) {
        // With a cached config, the callback runs synchronously on the caller's thread. The cached
        // object is clamped and tracked again, and clamping a second time leaves it unchanged.
        if (config != null) {
            applyConfig(callback, config);
            return;
        }

        final String localConfig = loadLocalConfig();
        // Null or empty local JSON means the store has nothing yet. A server refresh is requested
        // and the callback waits for its outcome.
        if (TextUtils.isEmpty(localConfig)) {
            RecordLogger.log(logTag + " localConfig is Null, start refresh server config.");
            final ConfigServiceProvider.ConfigStore.RefreshCallback callbackRef =
                    new ConfigServiceProvider.ConfigStore.RefreshCallback() {
                @Override
                public void onSuccess() {
                    RecordLogger.logTagged(logTag, "Succeed in refreshing server config.");
                    // The store is read again only after the refresh reports success, so the parse
                    // sees what the refresh left there. An unparsable result still ends as the
                    // default config.
                    parseConfigAsync(loadLocalConfig(), new ParseCallback() {
                        @Override
                        public void onFinish(RecordServiceProvider.AudioRecordConfig config) {
                            applyRefreshed(callback, config);
                        }
                    });
                }

                private void applyRefreshed(ConfigCallback target,
                                            RecordServiceProvider.AudioRecordConfig config) {
                    applyConfig(target, config);
                }

                @Override
                public void onFailure() {
                    RecordLogger.logTagged(logTag, "Failed to refresh server config.");
                    // A failed refresh skips parsing entirely, and the caller receives the default
                    // config.
                    applyConfig(callback, null);
                }
            };
            ConfigManager.getInstance().getConfigStore().refreshServerConfig(callbackRef);
        } else {
            parseConfigAsync(localConfig, new ParseCallback() {
                @Override
                public void onFinish(RecordServiceProvider.AudioRecordConfig result) {
                    deliverConfig(callback, result);
                }
            });
        }
    }

    private void deliverConfig(ConfigCallback callback, RecordServiceProvider.AudioRecordConfig config) {
        applyConfig(callback, config);
    }

    private void applyConfig(ConfigCallback callback, RecordServiceProvider.AudioRecordConfig config) {
        // Records whether the default was substituted. The tracking call sends "1" for a default
        // and "0" for a loaded config.
        boolean original = config == null;
        if (original) {
            config = RecordServiceProvider.AudioRecordConfig.createDefault();
            RecordLogger.logTagged(logTag, "callback default: " + config);
        }

        // Runs before caching and the callback, so every consumer sees the adjusted retry count.
        clampConfig(config);

        this.config = config;

        TrackUtil.trackTypeParamExtra(1,
                new Gson().toJson(config),
                original ? "1" : "0");

        if (callback != null) {
            callback.onConfigLoaded(config);
        }
    }

    private void clampConfig(RecordServiceProvider.AudioRecordConfig config) {
        // Acts as a lower bound only: a retry count of 2 becomes 5, while 8 stays 8.
        config.setMaxUploadRetry(Math.max(config.getMaxUploadRetry(), 5));
    }

    private static String loadLocalConfig() {
        return ConfigManager.getInstance().getConfigStore().getAudioRecordConfigJson();
    }

    interface ParseCallback {
        void onFinish(RecordServiceProvider.AudioRecordConfig config);
    }

    private static void parseConfigAsync(final String configJson, final ParseCallback callback) {
        ThreadUtils.runInBackground(() -> parseConfig(configJson, callback));
    }

    /**
     * A NullPointerException or a JsonParseException is logged and leaves the result null, so
     * applyConfig falls back to the default. Any other exception leaves the background task before
     * the post, and no callback is made.
     */
    private static void parseConfig(String configJson, final ParseCallback callback) {
        RecordServiceProvider.AudioRecordConfig result = null;
        try {
            result = RecordServiceProvider.AudioRecordConfig.fromJson2(configJson);
        } catch (NullPointerException e) {
            RecordLogger.logError(logTag + "Failed to parse configJson: " + configJson, e);
        } catch (JsonParseException e) {
            RecordLogger.logError(logTag + "Failed to parse configJson: " + configJson, e);
        }

        final RecordServiceProvider.AudioRecordConfig finalResult = result;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(finalResult);
            }
        });
    }

    public interface ConfigCallback {
        void onConfigLoaded(RecordServiceProvider.AudioRecordConfig config);
    }
}
