/*
 * Runs a driver-facing hot-map screen on top of HotMapFragment. It inflates its own layout, makes
 * a HotMapCardView (presenter2) the card presenter, and builds a HotMapController to fetch hot-map
 * data. Location inputs from the base class (picked POIs, route changes, fence routes) become
 * controller requests, and the results come back through HotMapDataCallback, which hands the raw
 * string to mapListener and binds the parsed info to the card. Card buttons reach the fragment
 * through ControlCallback, which toggles traffic, refreshes, or starts guidance after a permission
 * or destination dialog. presenter2.isRequesting is shared state: the permission dialog sets it,
 * and onBundleUpdated clears it and resumes the subscription.
 */
package com.didi.sdk.foundation.map.hotmap;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.outer.model.LatLng;
import com.didi.sdk.business.api.DestinationModeService;
import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.MapServiceProvider;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.foundation.map.HotMapTracker;
import com.didi.sdk.foundation.map.R;
import com.didi.sdk.foundation.map.hotmap.mode.XHotMapInfoResponse;
import com.didi.sdk.foundation.map.hotmap.request.HotMapController;
import com.didi.sdk.foundation.map.xmaprouter.XMapRouter;
import com.didi.sdk.foundation.map.xmaprouter.data.RouteInfo;
import com.didi.sdk.foundation.map.xmaprouter.data.XMapRouterData;
import com.didi.sdk.tools.utils.TextUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Added as a driver-state bundle listener in onActivityCreated and removed in onDestroy, so state
 * callbacks arrive only between those two points.
 */
public class HotMapFragment2 extends HotMapFragment implements OnlineStateServiceProvider.BundleListener {
    private static final String TAG = "XHomeFragment --> ";
    /**
     * Null until setupPresenter runs, which is why the lifecycle forwards and callbacks check it
     * before use.
     */
    private HotMapCardView presenter2;
    private HotMapController hotMapManager;
    private ControlCallback controlCallback;
    /**
     * Tracks the map's traffic layer and is flipped only by onRoadClick; it starts false, so the
     * first tap turns traffic on.
     */
    private boolean trafficEnabled = false;
    /**
     * Holds the last dispatch centre from loaded info for guide-click tracking; it is still null
     * if no info with a dispCenter has arrived.
     */
    private XHotMapInfoResponse.XHotMapInfo.DispCenter dispCenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; rootView is later handed to
        // presenter2.onViewCreated.
        rootView = inflater.inflate(R.layout.hotmap_fragment_layout_x, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initView runs before adjustBottomBar, which reads anchorView, and
        // setupPresenter runs before initHotMap, which passes presenter2 to the controller.
        initView();
        setupPresenter();
        adjustBottomBar();
        initHotMap();
        registerOnlineState();
    }

    private void initHotMap() {
        // The controller is built around presenter2, so it must come after setupPresenter; its
        // results come back through HotMapDataCallback.
        hotMapManager = new HotMapController(getActivity(), presenter2);
        hotMapManager.setInfoCallback(new HotMapDataCallback());
    }

    public void registerOnlineState() {
        // Paired with removeBundleListener in onDestroy.
        DriverStateService.getInstance().addBundleListener(this);
    }

    public void adjustBottomBar() {
        // Posted so the shift runs after layout, when getHeight returns the measured height; for
        // example, a 100 px bar moves up 20 px, one fifth of its height.
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                if(anchorView != null){
                    anchorView.setTranslationY(anchorView.getHeight() * -0.2f);
                    anchorView.invalidate();
                }
            }
        });
    }

    private void setupPresenter() {
        presenter2 = getPresenter();
        controlCallback = new ControlCallback();
        // ControlCallback is attached before onViewCreated, so the card has its action listener
        // when its views are set up.
        presenter2.handleListener(controlCallback);
        presenter2.onViewCreated(rootView);
    }

    @Override
    public void onBundleUpdated(boolean isOnline, Bundle bundle) {
        // If the permission dialog left a request pending, the next bundle update clears the flag
        // and resumes the subscription once; otherwise only the status is refreshed.
        presenter2.updateOnlineStatus();
        if (presenter2.isRequesting) {
            presenter2.isRequesting = false;
            presenter2.subscribeHotMap();
        }
    }

    @Override
    public void onStateChanged(boolean isOnline, Bundle bundle) {
        // A plain state change only refreshes the status and never resumes a pending subscription.
        presenter2.updateOnlineStatus();
    }

    @Override
    public void onRouteChanged(RouteInfo newRoute, XMapRouter.ResultListener routeInfo) {
        super.onRouteChanged(newRoute, routeInfo);
        if (hotMapManager != null) {
            // A null route, or a controller not yet built, sends no request and leaves mapListener
            // unchanged.
            if (newRoute != null) {
                hotMapManager.requestHotMapByRoute(getActivity(), newRoute.latitude, newRoute.longitude, newRoute.fromType, newRoute.extra);
                // Stored so that onInfoLoaded can report the result string back to the route
                // caller.
                mapListener = routeInfo;
            }
        }
    }

    @Override
    public void onAddressSelected(String name, String uid, LatLng latLng, int from, String gotEnums) {
        super.onAddressSelected(name, uid, latLng, from, gotEnums);
        // Missing coordinates hide the overlay and record the event; real coordinates are only
        // logged, and no request is sent from here.
        if (latLng == null) {
            presenter2.setOverlayVisibility(View.GONE);
            trackNoLatLng();
        } else {
            Log.i(TAG, "onClickPoi: latitude" + latLng.latitude);
            Log.i(TAG, "onClickPoi: latitude" + latLng.longitude);
        }
    }

    @Override
    public void onLatLngChanged(LatLng latLng, int from) {
        super.onLatLngChanged(latLng, from);
        // Handled the same way as a selected address: with no coordinates the overlay is hidden,
        // otherwise the values are only logged.
        if (latLng == null) {
            presenter2.setOverlayVisibility(View.GONE);
            trackNoLatLng();
        } else {
            Log.i(TAG, "onSugPoi: latitude" + latLng.latitude);
            Log.i(TAG, "onSugPoi: latitude" + latLng.longitude);
        }
    }

    @Override
    public void onPoiSelected(String name, String uid, LatLng latLng, String cityId,
                              String displayName, int from, String gotEnums) {
        super.onPoiSelected(name, uid, latLng, cityId, displayName, from, gotEnums);
        if (latLng == null) {
            presenter2.setOverlayVisibility(View.GONE);
            trackNoLatLng();
        } else {
            // Unlike address and lat/lng changes, a selected POI with coordinates triggers a
            // hot-map request, passing the from value, cityId and gotEnums straight through.
            if (hotMapManager != null) {
                hotMapManager.requestHotMap(getActivity(), latLng.latitude, latLng.longitude, from, cityId, displayName, name, uid, "", gotEnums);
            }
        }
    }

    @Override
    public void onRouteDataChanged(XMapRouterData.FenceRoute fenceRoute, XMapRouterData.RouteData routeData) {
        super.onRouteDataChanged(fenceRoute, routeData);
        if (hotMapManager != null) {
            // A fence route wins when both arguments are present; it requests at the fence's end
            // point with from type 0, an empty cityId and empty gotEnums.
            if (null != fenceRoute) {
                String endPoiName = fenceRoute.endPoiName;
                String endPoiAddress = fenceRoute.endPoiAddress;
                String gotEnums = "";
                hotMapManager.requestHotMap(getActivity(), fenceRoute.endPoint.latitude,
                        fenceRoute.endPoint.longitude, 0, "", "", endPoiName, "", endPoiAddress, gotEnums);
            } else if (null != routeData) {
                int hotMapFromType = routeData.fromType;
                List<String> gotList = new ArrayList<>();
                gotList.add(routeData.gotEnum);
                Gson gson = new Gson();

                // The single gotEnum is wrapped in a one-element JSON array, so gotEnum "a"
                // becomes ["a"]; a null gotEnum is written by Gson as [null].
                String gotEnums = gson.toJson(gotList);
                hotMapManager.requestHotMap(getActivity(), routeData.location.latitude,
                        routeData.location.longitude, hotMapFromType, routeData.cityId, "",
                        "", "", "", gotEnums);
            }
        }
    }

    /////////////////////////////lifecycle////////////////////////////////////////
    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle forward checks presenter2 because it is assigned only in
        // onActivityCreated.
        if (presenter2 != null) {
            presenter2.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter2 != null) {
            presenter2.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter2 != null) {
            presenter2.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter2 != null) {
            presenter2.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter2 != null) {
            presenter2.onDestroy();
        }
        // Unregistering here stops driver-state callbacks from reaching a destroyed fragment.
        DriverStateService.getInstance().removeBundleListener(this);
    }

    public HotMapCardView getPresenter() {
        // When no presenter exists yet, a new card is built and returned but not stored;
        // setupPresenter stores it in presenter2.
        if (presenter2 == null) {
            return new HotMapCardView(getActivity());
        }
        return presenter2;
    }

    public void showLocationPermissionDialog() {
        if (getContext() == null) {
            return;
        }
        DialogManager.getInstance().showDialog(
                getActivity(),
                buildPermissionDialogInfo(getContext()),
                new DialogServiceProvider.ButtonClickCallback() {
                    @Override
                    public void onButtonClick(int whichBtn, int btnType, String msg) {
                        if (getContext() == null || presenter2 == null) {
                            return;
                        }
                        // Type 1 is the highlighted access button from buildPermissionDialogInfo:
                        // it marks a request as pending and asks for location permission, leaving
                        // the subscription to onBundleUpdated. Any other button subscribes at
                        // once, without the permission.
                        if (btnType == 1) {
                            presenter2.isRequesting = true;
                            DriverStateService.getInstance().requestLocationPermission();
                            HotMapTracker.trackConfirmGoAndGuideClick(getContext().getResources().getString(R.string.hot_map_dialog_content));
                        } else {
                            presenter2.isRequesting = false;
                            presenter2.subscribeHotMap();
                            HotMapTracker.trackConfirmOnlyGuideClick(getContext().getResources().getString(R.string.hot_map_dialog_content));
                        }
                    }
                });
        // The popup-show event is recorded right after showDialog is called, apart from any button
        // click.
        HotMapTracker.trackConfirmPopupShow(getContext().getResources().getString(R.string.hot_map_dialog_content));
    }

    public void showPermissionRetryDialog() {
        if (getContext() == null) {
            return;
        }
        DialogManager.getInstance().showDialog(
                getActivity(),
                buildDestNameDialogInfo(getContext()),
                new DialogServiceProvider.ButtonClickCallback() {
                    @Override
                    public void onButtonClick(int whichBtn, int btnType, String msg) {
                        // Only the single type-1 button subscribes; any other btnType, or a
                        // detached fragment, does nothing.
                        if (btnType == 1 && getContext() != null && presenter2 != null) {
                            presenter2.isRequesting = false;
                            presenter2.subscribeHotMap();
                        }
                    }
                });
    }

    public DialogServiceProvider.DialogInfo buildPermissionDialogInfo(final Context context) {
        // Builds two buttons, a plain type-2 refuse button and a highlighted type-1 access button.
        // The dismiss listener records closing the popup.
        return new DialogServiceProvider.DialogInfo.Builder().setDialogType(1)
                .setContent(context.getResources().getString(R.string.hot_map_dialog_content))
                .setContentStyle(1)
                .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                        .setType(2)
                        .setHighlight(false)
                        .setText(context.getResources().getString(R.string.hot_map_dialog_content_on_refuse))
                        .build())
                .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                        .setType(1)
                        .setHighlight(true)
                        .setText(context.getResources().getString(R.string.hot_map_dialog_content_on_access))
                        .build())
                .setDismissListener(new DialogServiceProvider.DialogInfo.DismissListener() {
                    @Override
                    public void onDismiss() {
                        HotMapTracker.trackConfirmPopupCloseClick(context.getResources().getString(R.string.hot_map_dialog_content));
                    }
                })
                .build();
    }

    public DialogServiceProvider.DialogInfo buildDestNameDialogInfo(final Context context) {
        return new DialogServiceProvider.DialogInfo.Builder().setDialogType(1)
                .setContent(context.getResources().getString(R.string.hot_map_dest_name_dialog_content))
                .setContentStyle(1)
                .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                        .setType(1)
                        .setHighlight(true)
                        .setText(context.getResources().getString(R.string.hot_map_dest_name_dialog_on_access))
                        .build())
                .build();
    }

    /**
     * Routes card callbacks to the fragment: dismiss hides the card through a status change,
     * refresh re-requests location permissions with request code 10, and visibility changes toggle
     * the overlay and rerun onMapLoaded.
     */
    private class PresenterListener implements HotMapListeners.HotMapCallback {

        @Override
        public void onDismiss() {
            presenter2.onStatusChanged(View.GONE, null);
        }

        @Override
        public void onRefresh() {
            requestPermission(getActivity(), LocationManager.getInstance().getLocationPermissions(), null, 10);
        }

        @Override
        public void setVisible(boolean visible) {
            setOverlayVisible(visible);
            onMapLoaded();
        }

        @Override
        public void onLoad() {
            onMapLoaded();
        }
    }

    private class ControlCallback implements HotMapCardView.HotMapActionListener {

        @Override
        public void onRoadClick() {
            // Flips the traffic layer and the flag together, then mirrors the new state on the
            // card's road button.
            if (trafficEnabled) {
                mapView.setTrafficEnabled(false);
                trafficEnabled = false;
            } else {
                mapView.setTrafficEnabled(true);
                trafficEnabled = true;
            }
            if (presenter2 != null) {
                presenter2.setRoadOpen(trafficEnabled);
            }
            HotMapTracker.trackRoadStatusClick();
        }

        @Override
        public void onZoomBack() {
            setScrollEnabled(true);
        }

        @Override
        public void onRefresh() {
            // Refresh goes through the inherited presenter field, not presenter2.
            presenter.refresh();
            HotMapTracker.trackRefreshClick();
        }

        @Override
        public void onNavClick() {
            // The branch order decides the outcome. A needed location permission shows the
            // permission dialog first. Otherwise a non-empty destination name shows the
            // destination dialog, and only when neither applies does the subscription start at
            // once. The guide click is tracked in every branch, even while dispCenter is still
            // null.
            if (DriverStateService.getInstance().needsLocationPermission()) {
                showLocationPermissionDialog();
            } else if (!TextUtil.isEmpty((CharSequence) DestinationModeService.getInstance().getDestination().getName())) {
                showPermissionRetryDialog();
            } else {
                presenter2.isRequesting = false;
                presenter2.subscribeHotMap();
            }
            HotMapTracker.trackGuideClick(dispCenter);
        }

        @Override
        public void onBackClick() {
            // A detached fragment has no activity to finish, so nothing is done and no back click
            // is recorded.
            if (null != getActivity()) {
                getActivity().finish();
                HotMapTracker.trackBackClick();
            }
        }
    }

    private class HotMapDataCallback implements HotMapController.HotMapInfoCallback {
        /**
         * Created on the first loaded info with a usable context and reused afterwards, always
         * bound to the inherited presenter.
         */
        private HotMapInfoBinder binder;

        @Override
        public void onInfoLoaded(String o, XHotMapInfoResponse.XHotMapInfo info) {
            // When mapListener is null the whole result is ignored, including any parsed info.
            if (null != mapListener) {
                mapListener.onResult(o);
                if (null != info) {
                    try {
                        if (getContext() != null) {
                            if (binder == null) {
                                binder = new HotMapInfoBinder(presenter, getContext());
                            }
                            binder.bind(info);
                            if (null != info.dispCenter && presenter2 != null) {
                                // binder.bind runs for every non-null info, but the dispatch
                                // centre, service callback and card binding are updated only when
                                // the info carries a dispCenter.
                                dispCenter = info.dispCenter;
                                // An unusable centre (not type 1) has no place to navigate to.
                                presenter2.setServiceCallback(dispCenter.type != 1 ? null : new MapServiceProvider.PoiInfo(dispCenter.lat, dispCenter.lng, dispCenter.name, 4, null));
                                presenter2.bindHotMapInfo(info);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception thrown while binding is logged and swallowed, so this
                        // callback never throws.
                        LogService.getInstance().error(TAG, "onHotMapDataPreDealOk: " + e);
                    }
                }
            }
        }

        @Override
        public void onEmpty(String s) {
            // The message string is not used; an empty result just shows the card's guide error.
            if (presenter2 != null) {
                presenter2.showNavCardError();
            }
        }
    }
}
