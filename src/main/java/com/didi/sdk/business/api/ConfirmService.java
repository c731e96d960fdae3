/*
 * One eagerly built singleton exposes the confirmation id to ask for and a request method that
 * succeeds immediately.
 */
package com.didi.sdk.business.api;

/**
 * Asks for the confirmations that going online waits for. The one the app has, the recording
 * protocol, comes with the audio recorder (not in the build); until then no confirmation is
 * configured, and a request is confirmed at once.
 */
public final class ConfirmService {

    private static final ConfirmService INSTANCE = new ConfirmService();

    private final Config config = new Config();

    private ConfirmService() {
    }

    public static ConfirmService getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public void requestConfirm(String confirmId, ConfirmBridge.Listener listener) {
        // The listener hears onSuccess synchronously, before requestConfirm returns, and never
        // hears onFailure. A null listener throws NullPointerException.
        listener.onSuccess(new ConfirmBridge.Result(confirmId));
    }

    /**
     * The confirmation that going online asks for.
     */
    public static final class Config {

        public String getConfirmId() {
            // Every Config instance returns the same fixed id.
            return "start_off";
        }
    }
}
