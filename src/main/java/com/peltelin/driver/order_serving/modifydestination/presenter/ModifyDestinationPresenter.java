package com.peltelin.driver.order_serving.modifydestination.presenter;

import com.peltelin.driver.order_serving.modifydestination.model.ModifyDestinationReplyResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The page part that asked the driver about a destination change; it is found again by its id
 * when the server's answer to the driver's reply comes.
 */
public abstract class ModifyDestinationPresenter {

    private static final Map<Integer, ModifyDestinationPresenter> PRESENTERS = new ConcurrentHashMap<>();

    protected ModifyDestinationPresenter(int id) {
        PRESENTERS.put(id, this);
    }

    public static ModifyDestinationPresenter fromId(int id) {
        return PRESENTERS.get(id);
    }

    public abstract void onReply(ModifyDestinationReplyResponse replyResponse);
}
