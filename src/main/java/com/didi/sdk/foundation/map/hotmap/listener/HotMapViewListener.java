/*
 * Mirrors the page's lifecycle: onViewCreated with the page's view, then the start-to-destroy
 * calls.
 */
package com.didi.sdk.foundation.map.hotmap.listener;

import android.view.View;

/**
 * A view holder of the hot-map page that follows the page's life.
 */
public interface HotMapViewListener {

    void onViewCreated(View view);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
