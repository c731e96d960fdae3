/*
 * Stand-in for the map router SDK's map view (the map renderer): a plain view that draws no map.
 * When it comes to the front it asks its page for the route at the device's last fix (the
 * location SDK's), as the real map does on locating, and keeps the overlay data the page hands
 * back; nothing is drawn from it.
 */
package com.didi.sdk.foundation.map.xmaprouter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didi.sdk.foundation.map.xmaprouter.presenter.XMaprouterPresenter;

public class XMaprouterView extends FrameLayout {

    private XMaprouterPresenter presenter;
    private boolean trafficEnabled;

    public XMaprouterView(Context context) {
        this(context, null);
    }

    public XMaprouterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate() {
        presenter = new XMaprouterPresenter(this);
    }

    public XMaprouterPresenter getPresenter() {
        return presenter;
    }

    public void onStart() {
    }

    public void onResume() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        presenter = null;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }
}
