/*
 * Keeps the ids passed to start in a thread-safe set until stop removes them. Starting an id twice
 * keeps one entry, and stopping an absent id changes nothing. setPageId only stores its value in a
 * volatile static.
 */
package com.didi.sdk.foundation.tools;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's long-running services by id (4: the one kept while the driver is online) and the page
 * a start-off was asked from. No such service is in the tree, so the helper keeps which ids run.
 */
public final class ServiceHelper {

    private static final ServiceHelper INSTANCE = new ServiceHelper();

    private static volatile String pageId;

    private final Set<Integer> running = new CopyOnWriteArraySet<>();

    private ServiceHelper() {
    }

    public static ServiceHelper getInstance() {
        return INSTANCE;
    }

    public static void setPageId(String id) {
        pageId = id;
    }

    public void prepare() {
    }

    public void start(int id) {
        running.add(id);
    }

    public void stop(int id) {
        running.remove(id);
    }
}
