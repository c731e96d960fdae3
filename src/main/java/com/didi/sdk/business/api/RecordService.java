/*
 * Looks up the RecordServiceProvider in the registry on every getRecorder call instead of caching
 * it, so a provider bound later is picked up. Without a provider the result is null.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.registry.ServiceLoader;

/**
 * The trip recorder, through the provider that the registry names (the audio recorder).
 */
public final class RecordService {

    private static final RecordService INSTANCE = new RecordService();

    private RecordService() {
    }

    public static RecordService getInstance() {
        return INSTANCE;
    }

    /**
     * The recording task, or null while no recorder is bound.
     */
    public RecordServiceProvider.AbstractRecordTask getRecorder() {
        RecordServiceProvider provider = ServiceLoader.load(RecordServiceProvider.class).get();
        return provider == null ? null : provider.getRecordTask();
    }
}
