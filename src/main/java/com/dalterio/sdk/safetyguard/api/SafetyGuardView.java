/*
 * A FrameLayout that sets up the shared safety core on first construction, then hands every tap,
 * drag, size and window event to a driver-styled proxy. The app supplies scene parameters and an
 * event listener through setters, and the proxy can read them back through the View contract. Null
 * values are dropped from the common parameters on every read, so the next request sees the app's
 * map as it is at that moment.
 */
package com.dalterio.sdk.safetyguard.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewProxy;
import com.dalterio.sdk.safetyguard.ui.driver.DrvOpSafetyGuardView;
import com.dalterio.sdk.safetyguard.util.SgUtil;
import com.didi.sdk.foundation.net.NetClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The floating safety shield. Its look and its dashboard are the driver's shield
 * ({@link DrvOpSafetyGuardView}); a tap opens the dashboard, whose requests go to the app's server.
 */
public class SafetyGuardView extends FrameLayout implements View.OnClickListener, SafetyGuardViewInterface.View {

    /** The SDK's client type of the driver (SafetyGuardMgr.DRV). */
    private static final int CLIENT_DRIVER = 1;

    /**
     * Created once in the constructor and never replaced; every public method that touches the
     * shield's look delegates to it.
     */
    private final SafetyGuardViewProxy mProxy;

    /**
     * Both stay null until the app sets them; until then getParametersCallback and
     * getSceneEventListener return null.
     */
    private ISceneParameters parametersCallback;
    private SafetyEventListener sceneEventListener;

    public SafetyGuardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SafetyGuardCore core = SafetyGuardCore.getInstance();
        // The core is a process-wide singleton, so only the first shield initialises it and later
        // shields reuse that setup.
        if (!core.isInit()) {
            core.init(context, CLIENT_DRIVER, SgUtil.getVersionName(context), context.getPackageName());
        }
        // Runs on every construction, so the host is set again even when the core was already
        // initialised.
        core.setHost(NetClient.getHost("safety"));
        // The proxy receives this view, which also implements the View contract.
        mProxy = new DrvOpSafetyGuardView(this);
    }

    public void update(SafetyGuardViewInterface.ViewModel model) {
        mProxy.update(model);
    }

    public void setParametersCallback(ISceneParameters callback) {
        this.parametersCallback = callback;
    }

    public void setSceneEventListener(SafetyEventListener listener) {
        this.sceneEventListener = listener;
    }

    /**
     * The app's scene parameters; of its common parameters only those with a value are sent.
     */
    @Override
    public ISceneParameters getParametersCallback() {
        // Copied to a local so the wrapper keeps the callback set at this call, even if the app
        // replaces it afterwards.
        final ISceneParameters scene = parametersCallback;
        if (scene == null) {
            return null;
        }
        return new ISceneParameters() {
            @Override
            public String getToken() {
                return scene.getToken();
            }

            @Override
            public String getOrderId() {
                return scene.getOrderId();
            }

            @Override
            public Map<String, String> getCommonParameters() {
                // Copied into a new map so removing nulls never changes the app's own map; for
                // example {a=1, b=null} is sent as {a=1}.
                Map<String, String> parameters = new HashMap<>(scene.getCommonParameters());
                parameters.values().removeIf(Objects::isNull);
                return parameters;
            }

            @Override
            public int getBusinessId() {
                return scene.getBusinessId();
            }

            @Override
            public String getLanguage() {
                return scene.getLanguage();
            }
        };
    }

    @Override
    public SafetyEventListener getSceneEventListener() {
        return sceneEventListener;
    }

    public void changeTitleDirection(int direction) {
        mProxy.changeTitleDirection(direction);
    }

    /**
     * A tap on the shield opens its dashboard.
     */
    @Override
    public void onClick(View v) {
        mProxy.openDashboard();
    }

    /**
     * The screen edge the shield is docked to.
     */
    public int getStickyBorderSide() {
        return mProxy.getStickyBorderSide();
    }

    public boolean canDrag() {
        return mProxy.canDrag();
    }

    public void setDraggingStatus(boolean dragging) {
        // True maps to dragStart and false to dragEnd, so the caller must send them in pairs.
        if (dragging) {
            mProxy.dragStart();
        } else {
            mProxy.dragEnd();
        }
    }

    /**
     * The shield's icon, the part that stays at the docked edge.
     */
    public View getShield() {
        return mProxy.getShieldView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mProxy.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The dashboard is closed before the proxy's detach handling and before the framework's
        // own detach, while the view is still attached.
        mProxy.closeDashboard();
        mProxy.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mProxy.sizeChanged(w, h, oldw, oldh);
    }
}
