/*
 * Contract for opening pages from scheme links and for building and checking such links. It holds
 * no code, so details such as which scheme counts as internal belong to the implementer.
 */
package com.didi.sdk.business.api;

import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the app's pages from the links (schemes) the modules and the server hand over.
 */
public interface PageJumpService {

    void jump(Uri uri);

    void jump(String uri);

    /**
     * Opens the link for a scene of an order: 0 submits it for the order, 1 takes back the safety
     * alarm, 2 opens the car-out check; any other scene opens the link.
     */
    void jump(Uri uri, int scene, String oid);

    void jump(String url, int scene, String oid);

    String buildUrl(String scheme, String action, Bundle data);

    boolean canJump(Uri uri);

    String buildDefaultUrl(String action);

    String getInternalScheme();

    String getScheme();
}
