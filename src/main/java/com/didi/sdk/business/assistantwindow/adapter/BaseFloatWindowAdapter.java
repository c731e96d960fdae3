/*
 * Manages one floating view in the system window manager: create picks the window kind by Android
 * version, show builds layout params and adds the view, hide removes it, and setPosition moves it
 * and saves the spot. The position lives in the store under window_x and window_y, read when the
 * window is built and written on every move, so a restart puts the window back where it was. The
 * tracker's latest state is kept even while nothing shows and is pushed into the view on each
 * show.
 */
package com.didi.sdk.business.assistantwindow.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.didi.sdk.business.api.AssistantWindowService;
import com.didi.sdk.business.api.Cache;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.assistantwindow.FlavorAssistantWindow;
import com.didi.sdk.business.assistantwindow.WindowStateTracker;
import com.didi.sdk.foundation.tools.OverlayPermissionUtils;
import com.peltelin.driver.app.ForegroundMonitor;

/**
 * Puts the floating window ({@link FloatView}) into the system's window manager and takes it out
 * again. Each kind of window (system alert, toast, legacy) says its window type and how the
 * permission to draw over other apps is checked and asked for. The window's place is kept in the
 * module's cache across starts; the window shows the state the tracker hands on.
 */
public abstract class BaseFloatWindowAdapter implements WindowStateTracker.StateListener, FloatView.PositionHost {

    private static final String KEY_X = "window_x";
    private static final String KEY_Y = "window_y";

    private final Context context;
    private final Cache.CacheStore store;
    private final WindowManager windowManager;
    /**
     * Null until the first show and kept after hide, so getX and getY then report the last
     * position.
     */
    private WindowManager.LayoutParams params;
    private FloatView floatView;
    private boolean showing;

    /**
     * Last state from the tracker, kept so a later show can paint it.
     */
    @WindowStateTracker.StateListener.WindowState
    private int state;

    BaseFloatWindowAdapter(Context context, Cache.CacheStore store) {
        this.context = context;
        this.store = store;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The window kind this platform allows: from Android 6 a system alert window, which needs
     * the driver's permission; before that a toast window (4.4 and up), else the legacy one.
     */
    public static BaseFloatWindowAdapter create(Context context, Cache.CacheStore store) {
        // API 26 gives SystemAlertWindow, API 21 gives ToastWindow, API 16 gives LegacyWindow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new SystemAlertWindow(context, store);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new ToastWindow(context, store);
        }
        return new LegacyWindow(context, store);
    }

    protected abstract void requestOverlayPermission(OverlayPermissionUtils.PermissionCallback callback);

    public abstract boolean hasOverlayPermission(Context context);

    protected abstract int getWindowType();

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        // Built once and reused across hide and show.
        if (floatView == null) {
            floatView = new FloatView(context, this);
        }
        int type = getWindowType();
        if (type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // from Android 8 apps draw over others only as application overlays
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // Not focusable, so key input keeps going to whatever is behind; translucent pixels let
        // the view's transparent parts show through.
        params = new WindowManager.LayoutParams(floatView.getViewWidth(), floatView.getViewHeight(), type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With TOP and START, x and y are offsets from the top-left corner in left-to-right
        // layouts.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = store.getInt(KEY_X, FlavorAssistantWindow.DEFAULT_GUARD_ICON_X);
        params.y = store.getInt(KEY_Y, FlavorAssistantWindow.DEFAULT_GUARD_ICON_Y);
        try {
            windowManager.addView(floatView, params);
            // Set only after addView returns, so a failed add leaves it false and the next show
            // tries again.
            showing = true;
            // Paints the state that arrived while nothing showed.
            floatView.onStateChanged(state);
        } catch (RuntimeException e) {
            LogService.getInstance().error("BaseFloatWindowAdapter", "floating window not shown", e);
        }
    }

    public void hide() {
        if (!showing) {
            return;
        }
        // floatView and params stay, so the next show reuses the view.
        showing = false;
        windowManager.removeView(floatView);
    }

    /**
     * The first show after a sign-in: the window comes up if the app may draw over others and is
     * not in front.
     */
    public void showIfEligible() {
        // Shows only while the app is in the background and may draw over others; otherwise
        // nothing happens and nothing is asked for.
        if (hasOverlayPermission(context) && ForegroundMonitor.getInstance().isBackground()) {
            show();
        }
    }

    /**
     * The callback hears success when the app may draw over others; without it the permission is
     * asked for when {@code request} is set, and the callback hears how that went.
     */
    public void showOrRequest(boolean request, AssistantWindowService.Callback callback) {
        if (hasOverlayPermission(context)) {
            // Called here without a null check, unlike in requestPermission.
            callback.onSuccess(ContextProviderService.getInstance().getTopActivity());
        } else if (request) {
            requestPermission(callback);
        } else {
            callback.onFailure(ContextProviderService.getInstance().getTopActivity());
        }
    }

    public void requestPermission(final AssistantWindowService.Callback callback) {
        requestOverlayPermission(new OverlayPermissionUtils.PermissionCallback() {
            @Override
            public void onResult(Context context, Activity activity) {
                // A null callback asks for the permission without wanting the answer.
                if (callback == null) {
                    return;
                }
                // Checked again, because onResult brings no granted flag of its own.
                if (hasOverlayPermission(context)) {
                    callback.onSuccess(activity);
                } else {
                    callback.onFailure(activity);
                }
            }
        });
    }

    @Override
    public void onStateChanged(@WindowState int state) {
        // Stored even without a view, so the first show starts in the right state.
        this.state = state;
        if (floatView != null) {
            floatView.onStateChanged(state);
        }
    }

    @Override
    public int getX() {
        // Before the first show, the saved or default spot is reported.
        return params == null ? store.getInt(KEY_X, FlavorAssistantWindow.DEFAULT_GUARD_ICON_X) : params.x;
    }

    @Override
    public int getY() {
        return params == null ? store.getInt(KEY_Y, FlavorAssistantWindow.DEFAULT_GUARD_ICON_Y) : params.y;
    }

    @Override
    public void setPosition(int x, int y) {
        // Saved first, so the spot holds even when no window exists yet.
        store.putInt(KEY_X, x);
        store.putInt(KEY_Y, y);
        if (params != null) {
            params.x = x;
            params.y = y;
            // A hidden window only records the spot; show reads it back from the store.
            if (showing) {
                windowManager.updateViewLayout(floatView, params);
            }
        }
    }
}
