/*
 * Base map fragment that hosts an XMaprouterView and its presenter. A subclass must set rootView
 * before calling initView, which binds the map view, takes its presenter and registers this
 * fragment as the presenter's route data and route event listener. Fragment lifecycle calls are
 * then forwarded to the map view, and the protected helpers pass their calls through to the
 * presenter. Activity results for this class's request code also go to the presenter, while the
 * listener callbacks are empty hooks for subclasses.
 */
package com.didi.sdk.foundation.map.hotmap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.didi.map.outer.model.LatLng;
import com.didi.sdk.foundation.map.R;
import com.didi.sdk.foundation.map.xmaprouter.XMaprouterView;
import com.didi.sdk.foundation.map.xmaprouter.XMapRouter;
import com.didi.sdk.foundation.map.xmaprouter.data.XMapRouterData;
import com.didi.sdk.foundation.map.xmaprouter.data.RouteInfo;
import com.didi.sdk.foundation.map.xmaprouter.listener.MapListener;
import com.didi.sdk.foundation.map.xmaprouter.listener.OnRouteDataListener;
import com.didi.sdk.foundation.map.xmaprouter.listener.OnRouteEventListener;
import com.didi.sdk.foundation.map.xmaprouter.presenter.XMaprouterPresenter;

public class HotMapFragment extends Fragment implements OnRouteEventListener, OnRouteDataListener {
    /**
     * Only results that come back with this code reach handleResult; results with any other code
     * stop at the superclass.
     */
    protected static final int requestCode = 10;
    protected View rootView;
    protected XMaprouterView mapView;
    protected XMaprouterPresenter presenter;

    protected ImageView anchorView;

    protected MapListener mapListener;


    /**
     * rootView must already be set, or the first lookup fails; the presenter is fetched only after
     * mapView.onCreate(), and both listeners are registered on it right away.
     */
    protected void initView() {
        mapView = rootView.findViewById(R.id.hotmap_map);
        mapView.onCreate();
        presenter = mapView.getPresenter();
        presenter.setRouteDataListener(this);
        presenter.setRouteEventListener(this);

        anchorView = rootView.findViewById(R.id.hotmap_anchor);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls made before initView has run find mapView null and are skipped, so the
        // map view sees only the calls that come after it is bound.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter hides the constant of the same name, so the class name is needed to
        // compare against the field.
        if (requestCode == HotMapFragment.requestCode) {
            handleResult(resultCode, data);
        }
    }

    /**
     * These helpers do nothing until initView has set presenter.
     */
    protected void setOverlayVisible(boolean visible) {
        if (presenter != null) {
            presenter.setOverlayVisible(visible);
        }
    }

    protected void setScrollEnabled(boolean enabled) {
        if (presenter != null) {
            presenter.setScrollEnabled(enabled);
        }
    }

    protected void refreshMap() {
        if (presenter != null) {
            presenter.refreshMap();
        }
    }

    protected void requestPermission(Activity activity, String permission, String message, int requestCode) {
        if (presenter != null) {
            presenter.requestPermission(activity, permission, message, requestCode);
        }
    }

    protected void handleResult(int resultCode, Intent data) {
        if (presenter != null) {
            presenter.handleResult(resultCode, data);
        }
    }

    /**
     * Empty hook that nothing here calls; subclasses may override it.
     */
    protected void onMapLoaded() {

    }

    /**
     * Presenter callbacks are left empty so subclasses override only the ones they need.
     */
    @Override
    public void onLatLngChanged(LatLng latLng, int reason) {

    }

    @Override
    public void onRouteChanged(RouteInfo route, XMapRouter.ResultListener listener) {

    }

    @Override
    public void onRouteDataChanged(XMapRouterData.FenceRoute fenceRoute, XMapRouterData.RouteData routeData) {

    }

    @Override
    public void onAddressSelected(String name, String address, LatLng latLng, int type, String tag) {

    }

    @Override
    public void onPoiSelected(String name, String address, LatLng latLng, String city, String uid, int type, String tag) {

    }

    /**
     * Delegates to the static tracker call and keeps no state of its own.
     */
    protected void trackNoLatLng() {
        com.didi.sdk.foundation.map.HotMapTracker.trackNoLatLng();
    }
}
