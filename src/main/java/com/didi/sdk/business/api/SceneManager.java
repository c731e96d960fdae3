/*
 * Holds a started flag and the order switch's scene config in volatile fields of an eagerly
 * created singleton, so a write on one thread is visible on others. start may run repeatedly and
 * logs on each call.
 */
package com.didi.sdk.business.api;

/**
 * The driver's scenes (home, serving, ...): started by the home page.
 */
public final class SceneManager {

    private static final SceneManager INSTANCE = new SceneManager();

    private volatile boolean started;

    private SceneManager() {
    }

    public static SceneManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
        LogService.getInstance().info("SceneManager", "start");
    }

    private volatile OnlineStateServiceProvider.SceneConfig scene;

    /**
     * The order switch's scene goes back to 12 (after a start-off answer or an end-off
     * intervention).
     */
    public void createScene12() {
        scene = OnlineStateServiceProvider.SceneConfig.createScene12();
    }
}
