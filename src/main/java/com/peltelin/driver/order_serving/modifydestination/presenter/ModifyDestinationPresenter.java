/*
 * Registers presenters by id in a static map so the answer to a driver's reply can find its
 * presenter later. Entries hold weak references, so a closed page's presenter can be collected;
 * the map is swept of collected entries whenever a presenter is created.
 */
package com.peltelin.driver.order_serving.modifydestination.presenter;

import com.peltelin.driver.order_serving.modifydestination.model.ModifyDestinationReplyResponse;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The page part that asked the driver about a destination change; it is found again by its id
 * when the server's answer to the driver's reply comes.
 */
public abstract class ModifyDestinationPresenter {

    /**
     * Weak references keep the map from holding a closed page alive.
     */
    private static final Map<Integer, WeakReference<ModifyDestinationPresenter>> PRESENTERS = new ConcurrentHashMap<>();

    protected ModifyDestinationPresenter(int id) {
        // Each new presenter first removes entries whose presenter has been collected.
        for (Iterator<WeakReference<ModifyDestinationPresenter>> it = PRESENTERS.values().iterator(); it.hasNext(); ) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
        // A second presenter with the same id replaces the first.
        PRESENTERS.put(id, new WeakReference<>(this));
    }

    public static ModifyDestinationPresenter fromId(int id) {
        WeakReference<ModifyDestinationPresenter> ref = PRESENTERS.get(id);
        // Null both when no presenter ever had the id and when the registered one has been
        // collected.
        return ref == null ? null : ref.get();
    }

    public abstract void onReply(ModifyDestinationReplyResponse replyResponse);
}
