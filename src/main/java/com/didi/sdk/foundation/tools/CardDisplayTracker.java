/*
 * Keeps one process-wide set of the card types on screen, guarded by the instance's lock, and logs
 * the whole set after each show or hide.
 */
package com.didi.sdk.foundation.tools;

import com.didi.sdk.business.api.LogService;

import java.util.HashSet;
import java.util.Set;

/**
 * Which order cards are on screen (by card type), written to the log as they come and go.
 */
public final class CardDisplayTracker {

    private static final String TAG = "CardDisplayTracker";
    private static final CardDisplayTracker INSTANCE = new CardDisplayTracker();

    private final Set<Integer> shown = new HashSet<>();

    private CardDisplayTracker() {
    }

    public static CardDisplayTracker getInstance() {
        return INSTANCE;
    }

    /**
     * reset empties the set without writing a log line.
     */
    public synchronized void reset() {
        shown.clear();
    }

    /**
     * The set keeps each type once: showing type 3 twice and hiding it once leaves it off screen.
     * Hiding a type that isn't shown only writes the log line.
     */
    public synchronized void onShow(int cardType) {
        shown.add(cardType);
        LogService.getInstance().info(TAG, "show " + cardType + ", on screen " + shown);
    }

    public synchronized void onHide(int cardType) {
        shown.remove(cardType);
        LogService.getInstance().info(TAG, "hide " + cardType + ", on screen " + shown);
    }
}
