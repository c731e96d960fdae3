/*
 * Builds each map as a RendererMap that wraps a new XMaprouterView and bridges the page's
 * lifecycle to that view. The caller must call onCreate once with the page's lifecycle owner. From
 * then on, that lifecycle's resume, pause and destroy events reach the view through the annotated
 * methods. Padding and order are applied straight to the view.
 */
package com.didi.sdk.business.api;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.foundation.map.xmaprouter.XMaprouterView;

/**
 * Makes the maps the pages show, on the map renderer's view.
 */
public final class MapServiceFactory {

    private static final MapServiceFactory INSTANCE = new MapServiceFactory();

    private MapServiceFactory() {
    }

    public static MapServiceFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A map for the page's context; the options and the map type are the renderer's defaults here.
     */
    public MapServiceProvider.MapService createMapService(Context context, Object options, int type) {
        // Each call makes a fresh view, so no state is shared between maps.
        return new RendererMap(new XMaprouterView(context));
    }

    private static final class RendererMap implements MapServiceProvider.MapService, LifecycleObserver {

        private final XMaprouterView view;

        RendererMap(XMaprouterView view) {
            this.view = view;
        }

        @Override
        public void onCreate(LifecycleOwner owner) {
            view.onCreate();
            // The view is created before the observer is added; an owner that is already resumed
            // replays ON_RESUME to this observer at once, so the view still gets onResume.
            owner.getLifecycle().addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume() {
            view.onResume();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        void onPause() {
            view.onPause();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            view.onDestroy();
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setMapPadding(int bottom, int left, int right) {
            // The top padding is always 0. For example, setMapPadding(200, 16, 16) gives left 16,
            // top 0, right 16, bottom 200 in setPadding's order.
            view.setPadding(left, 0, right, bottom);
        }

        @Override
        public void setOrder(BroadOrder order) {
            // The order's title becomes the view's content description; a null order clears it.
            view.setContentDescription(order != null ? order.getOrderTitle() : null);
        }
    }
}
