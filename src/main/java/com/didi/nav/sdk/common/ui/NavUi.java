package com.didi.nav.sdk.common.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.MapLayer;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.RouteNode;
import com.didi.map.sdk.assistant.AssistantListener;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.ListenerContainer;
import com.didi.nav.sdk.common.assistant.AssistantConfig;
import com.didi.nav.sdk.common.model.NavInfo;
import com.didi.nav.sdk.common.model.NavItem;
import com.didi.nav.sdk.common.util.NavConfig;
import com.didi.nav.sdk.common.widget.roadcondition.RoadConditionView;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.order.Order;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavCallback;
import com.didi.navi.outer.navigation.NavResult;
import com.didi.navi.outer.navigation.NavStateListener;
import com.didi.navi.outer.navigation.NavStatus;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.List;

/**
 * Declares two paired contracts for navigation screens. NavUiCallback carries calls for
 * visibility, labels, panels and lifecycle. NavUiListener carries map, route, location and state
 * calls, and can be attached to a container with or without a NavUiCallback and return one from
 * getUiCallback. The nested interfaces define the callbacks that each side accepts.
 */
public interface NavUi {
    /**
     * BaseNavUi overrides setUiListener(NavUiListener), but NavUiCallback does not declare it, so
     * that method comes from ListenerContainer, the only supertype named here.
     */
    interface NavUiCallback extends ListenerContainer<NavUiListener> {
        /**
         * Interface fields are implicitly public static final; the TYPE_, STATE_ and STYLE_ groups
         * reuse 1 and 2, so TYPE_SECONDARY, STATE_OFF and STYLE_ALTERNATE all equal 2, and an int
         * alone does not reveal which group it came from.
         */
        int TYPE_PRIMARY = 1;
        int TYPE_SECONDARY = 2;
        int STATE_OFF = 2;
        int STATE_ON = 1;
        int STYLE_ALTERNATE = 2;
        int STYLE_DEFAULT = 1;

        void clear();

        void hideNav();

        void refresh();

        /**
         * The four overloads are picked by the types of the extra arguments:
         * setTrafficVisible(true, 300) binds to the int form and setTrafficVisible(true, false) to
         * the boolean one.
         */
        void setTrafficVisible(boolean visible);

        void setTrafficVisible(boolean visible, int delay);

        void setTrafficVisible(boolean visible, int delay, boolean immediate);

        void setTrafficVisible(boolean visible, boolean refresh);

        String getName();

        void setName(String name);

        void start();

        void setStarted(boolean started);

        void stop();

        void setStopEnabled(boolean enabled);

        void resume();

        void hideCompass();

        void setResumeEnabled(boolean enabled);

        void setNavVisible(boolean visible);

        View getView();

        void setViewVisible(boolean visible);

        void reset();

        void setScale(int offsetX, int offsetY, float scale);

        void setBackground(Drawable background);

        void setIcons(Bitmap left, Bitmap right);

        void showNotification();

        void setRoadConditionVisible(boolean visible);

        void finish();

        void dismissNotification();

        void update();

        void setUpdateEnabled(boolean enabled);

        String getText();

        FrameLayout wrapView(View content);

        void setIndex(int bestLock);

        void setContent(View content);

        RoadConditionView getRoadCondition();

        /**
         * ProgressListener, nested below, is separate from NavUiListener.ProgressCallback; it adds
         * onDone and reports failures as an int code.
         */
        void setProgressListener(ProgressListener listener);

        void setConfig(NavConfig config);

        void setSize(int index, int navHeight);

        void setTitle(String title);

        void setLabels(String status, String info);

        void setLabel(String text, boolean blink);

        void setEnabled(boolean enabled);

        void setEnabled(boolean enabled, int blinkType);

        void setEnabled(boolean enabled, int blinkType, boolean fillHeight);

        void setSpeed(boolean show, NavSpeedInfo info);

        void setCallback(boolean leftBtn, NavCallback callback);

        /**
         * This five-argument form differs from NavUiListener.showAssistant(String, boolean,
         * AssistantListener), so a class implementing both interfaces must provide both.
         */
        void showAssistant(boolean visible, String className, AssistantConfig config, boolean scroll, AssistantListener listener);

        /**
         * The two setInfo overloads differ only in the third parameter's type, so setInfo(true, "1
         * km", null) resolves to the String form because null cannot convert to boolean.
         */
        void setInfo(boolean visible, String distanceText, String timeText);

        void setInfo(boolean white, String infoText, boolean fadeBackground);

        void setFlags(boolean compass, boolean speedometer);

        boolean onKey(int keyCode, KeyEvent event);

        void release();

        void onResume();

        void recycle();

        void onPause();

        void show();

        void setShown(boolean shown);

        void hide();

        void setHidden(boolean hidden);

        void restart();

        void dismiss();

        void setDismissible(boolean dismissible);

        /**
         * The two bindPanel overloads differ in arity, ten versus five arguments, so calls never
         * clash; hideNorth and laneStatus appear in opposite order between them.
         */
        void bindPanel(ViewGroup panel, double lng, boolean scrollEnabled, int scrollMode, boolean hideNorth, int laneStatus, String subtitle, String icon, String exitSign, int naviMode);

        void bindPanel(ViewGroup panel, long odometer, int laneStatus, boolean hideNorth, int zoomType);

        /**
         * Interfaces nested in an interface are implicitly public and static, so they are
         * implemented without any enclosing instance.
         */
        interface ProgressListener {
            void onUpdate(int progress);

            void onDone();

            void onError(int errorCode);
        }
    }

    interface NavUiListener {
        /**
         * MODE_ values run 1 to 4 in declared order; setNavigationMode takes a plain int, so the
         * compiler does not limit it to these.
         */
        int MODE_BASIC = 1;
        int MODE_ADVANCED = 2;
        int MODE_EXPERT = 3;
        int MODE_FULL = 4;

        String getTitle();

        void setTitle(String title);

        void setAutoZoom(boolean autoZoom);

        void setMargins(int left, int top, int right, int bottom);

        void setPadding(int padding);

        void setLocation(LatLng latLng);

        LatLng getLocation();

        void setMapLayer(MapLayer mapLayer);

        void setCompassEnabled(boolean enabled);

        boolean isCompassEnabled();

        void pause();

        boolean isArrived();

        void refreshView();

        void setRefreshEnabled(boolean enabled);

        NavigationAdapter.ViewMode getViewMode();

        void setViewMode(NavigationAdapter.ViewMode viewMode);

        void switchViewMode(NavigationAdapter.ViewMode viewMode);

        void startNavigation();

        void setNavigationEnabled(boolean enabled);

        int getRemainingDistance();

        void clearOverlays();

        void setLayer(int layer);

        void setLayerName(String layerName);

        void setLayerVisible(boolean visible);

        void stopNavigation();

        void hideTraffic();

        void setTheme(int theme);

        int getZoomLevel();

        /**
         * routeNodes and focusPoints are independent lists in the signature; the bestLock name
         * also appears on NavUiCallback.setIndex.
         */
        void setRoute(List<RouteNode> routeNodes, List<LatLng> focusPoints, int bestLock);

        void clearRoute();

        void setRouteVisible(boolean visible);

        void hideRoute();

        void hideCar();

        void setCarVisible(boolean visible);

        boolean isRunning();

        boolean isPaused();

        int getRouteCount();

        void showMessage(String message);

        void setNavigationMode(int mode);

        void setStateListener(NavStateListener listener);

        void setMissionListener(NaviMissionListener listener);

        void setCarIcon(int resId);

        void setResultCallback(ResultCallback callback);

        void setStateCallback(StateCallback callback);

        void setVisibilityCallback(VisibilityCallback callback);

        void updateLocation(DIDILocation location);

        void setAutoZoom(boolean autoZoom, boolean animate);

        void showAssistant(String orderId, boolean autoScroll, AssistantListener listener);

        void setArrivalCallback(ArrivalCallback callback);

        void setInfoCallback(InfoCallback callback);

        void setProgressCallback(ProgressCallback callback);

        void setLocationCallback(LocationCallback callback);

        void setRouteCallback(RouteCallback callback);

        void setTapListener(View.OnClickListener listener);

        void setToggleCallback(ToggleCallback callback);

        void setActionCallback(ActionCallback callback);

        void setEmptyCallback(EmptyCallback callback);

        void hideBottomPanel();

        void setBottomPanelVisible(boolean visible);

        void setCountSource(CountSource source);

        void setStops(List<Order.OrderStop> stops);

        void setTimestamp(long timestamp);

        void setOffset(int offset);

        void setDuration(long duration);

        String getSubtitle();

        String getStatusText();

        String getSessionId();

        String getDescription();

        boolean isTrafficVisible();

        boolean isRouteVisible();

        boolean isCarVisible();

        boolean isBottomPanelVisible();

        float getScale();

        NavItem getItem(String key);

        NavPanel getPanel();

        NavUiCallback getUiCallback();

        boolean isMarkerVisible(int marker);

        boolean hasStyle(int style);

        boolean isHintVisible(int hint);

        boolean handleStatus(NavStatus status);

        void hideLayer();

        void hideSpeed();

        void setSpeedVisible(boolean visible);

        /**
         * release() and resume() share their signatures with NavUiCallback, as setTitle(String)
         * does, so a class implementing both interfaces satisfies each pair with one method.
         */
        void release();

        void hideLane();

        void setLaneVisible(boolean visible);

        void resume();

        void hideMarker();

        void setMarkerVisible(boolean visible);

        void hideScale();

        void setScaleVisible(boolean visible);

        void hideHint();

        void setHintVisible(boolean visible);

        void refreshRoute();

        /**
         * The same signature exists in NavUiCallback, but here there are no delay or refresh
         * overloads.
         */
        void setTrafficVisible(boolean visible);

        void setNightMode(boolean nightMode);

        void setZoomLevel(int zoomLevel);

        void setSecondaryTapListener(View.OnClickListener listener);

        void setDestination(LatLng latLng);

        void attach(ViewGroup container);

        void attach(ViewGroup container, NavUiCallback uiCallback);

        /**
         * ResultCallback reports errors as two strings, whereas ProgressListener.onError uses an
         * int; onResult carries a NavResult beside the data-free onSuccess.
         */
        interface ResultCallback {
            void onResult(NavResult result);

            void onSuccess();

            void onError(String errorCode, String errorMsg);
        }

        interface StateCallback {
            boolean canStart();

            boolean canStop();

            void reset();

            boolean isValid();
        }

        /**
         * VisibilityCallback, InfoCallback, ToggleCallback, ProgressCallback, EmptyCallback and
         * CountSource each declare one abstract method, so lambdas fit them: with
         * setCountSource(() -> 3), getCount returns 3.
         */
        interface VisibilityCallback {
            void onChanged(boolean visible);
        }

        interface ArrivalCallback {
            void onArrive();

            void onFinish();

            /**
             * onArriveInfo pairs an order id with NavArrivedEventBackInfo, while onArrive and
             * onFinish carry no data.
             */
            void onArriveInfo(String orderId, NavArrivedEventBackInfo info);
        }

        interface InfoCallback {
            void onInfo(NavInfo info);
        }

        interface ActionCallback {
            void onStart();

            void onStop();

            boolean isEnabled();
        }

        /**
         * onLocation takes a GeoPoint, unlike updateLocation, which takes a DIDILocation, and
         * setLocation, which takes a LatLng.
         */
        interface LocationCallback {
            void onLocation(GeoPoint point, boolean visible);

            void onStart();

            void onStop();
        }

        interface RouteCallback {
            /**
             * A route id arrives either together with a NavStatus in onRouteStatus or alone in
             * onRouteId.
             */
            void onRouteStatus(NavStatus status, String routeId);

            void onRouteId(String routeId);
        }

        interface ToggleCallback {
            void onToggle(boolean debug);
        }

        interface ProgressCallback {
            void onProgress(int progress);
        }

        interface EmptyCallback {
            void onEvent();
        }

        interface CountSource {
            int getCount();
        }
    }
}
