/*
 * Hosts the trip-end page. It reads a scene number and an order id from the launching intent and
 * hands them to its TripEndContract model. The model later calls bindPayState, which builds either
 * a cancel body or a detail body inside the inflated content view. Each body gets a
 * TripEndDetailPresenter that shares the activity's model. The current body is kept so it can be
 * torn down before the next one is bound and again on destroy. The static start helper writes the
 * same extras that handleIntent reads, so their keys must stay in step.
 */
package com.peltelin.driver.order_serving.tripend.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.sdk.business.api.EventTracker;
import com.didi.sdk.business.api.broadorder.Validatable;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.TripEndNotifyService;
import com.didi.sdk.business.view.BaseRawActivity;
import com.peltelin.driver.R;
import com.peltelin.driver.base.RawActivity;
import com.peltelin.driver.order_serving.tripend.TripEndContract;
import com.peltelin.driver.order_serving.tripend.state.TripEndStateHelper;
import com.peltelin.driver.order_serving.tripend.presenter.TripEndDetailPresenter;
import com.peltelin.driver.order_serving.tripend.presenter.TripEndPresenter;
import com.peltelin.driver.util.StringUtil;

/**
 * Activity of TripEnd
 */
public class TripEndActivity extends RawActivity implements Validatable, TripEndContract.ButtonView {
    /**
     * Prefix for the messages logged by start.
     */
    private static final String logTag = "TripEndActivity -> ";
    /**
     * Assigned only through setPresenter, since the constructor does not store the
     * TripEndPresenter it creates. handleIntent in onCreate, validate and onDestroy all depend on
     * setPresenter having run first.
     */
    private TripEndContract.TripEndModel presenter;
    /**
     * Body currently attached under contentView; it is null until the first bindPayState and
     * replaced on every later call.
     */
    private TripEndContract.TripEndComponent currentDetailView;
    private View contentView;

    /**
     * The created presenter is not kept in a field, so any link back to this activity has to come
     * through setPresenter.
     */
    public TripEndActivity() {
        new TripEndPresenter(this);
    }

    @Override
    public void setPresenter(TripEndContract.TripEndModel presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page shows a title bar with a back button and is not full screen; the built config
        // is stored before the layout is set.
        BaseRawActivity.PageConfig.Builder configBuilder = new BaseRawActivity.PageConfig.Builder().setTitleBarVisible(true).setBackVisible(true).setFullScreen(false);
        config = configBuilder.build();
        //set content
        contentView = getLayoutInflater().inflate(R.layout.activity_order_trip_end, null);
        setContentView(contentView);
        // finish() does not stop onCreate, so notifyTripEndShown still runs even when handleIntent
        // rejects the intent.
        handleIntent(getIntent());
        TripEndNotifyService.getInstance().notifyTripEndShown();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for the open activity goes through the same checks, so a different order id
        // or scene either resets the pay info or closes the page.
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Before the base teardown, the model is refreshed and the current body's onPageShow runs;
        // for the detail body that clears its views and calls finishPage.
        presenter.refresh();
        if (currentDetailView != null) {
            currentDetailView.onPageShow();
        }
        super.onDestroy();
    }

    @Override
    public boolean validate() {
        // Passes only when the model reports payment as done.
        return presenter.isPayDone();
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing scene defaults to 0. The page closes when the order id is empty or the model
        // rejects the scene; otherwise both values go to setPayInfo.
        int scene = intent.getIntExtra("params_scene", 0);
        String orderId = intent.getStringExtra("params_oid");
        if (StringUtil.isEmpty(orderId) || !presenter.isStatusOf(scene)) {
            finish();
            return;
        }
        presenter.setPayInfo(orderId, scene);
    }


    @Override
    public void showActionButtons(String titleText, View.OnClickListener backOnclickListener, View.OnClickListener rrOnClickListener) {
        // The title bar gets the given title and back listener, plus a right action labelled with
        // the contact-us string.
        titleBar.setTitle(titleText, backOnclickListener, getString(R.string.more_pop_connect_us), rrOnClickListener);
    }

    @Override
    public void bindPayState(int bodyType, TripEndStateHelper stateHelper) {
        // The previous body's onPageShow runs first; for the detail body this clears contentView
        // before the new layout is inflated into it.
        if (null != currentDetailView) {
            currentDetailView.onPageShow();
        }
        // body type 3: the trip was cancelled
        if (3 == bodyType) {
            // The cancel body needs an order with a controlTitle; without one the state is logged
            // and the page closes.
            if (stateHelper.getOrder() == null || stateHelper.getOrder().controlTitle == null) {
                LogService.getInstance().warn("setBodyView TripCancelInfo: " + stateHelper);
                finish();
                return;
            }
            EventTracker.getInstance().trackEvent("trip_cancel");
            TripEndCancelView cancelView = new TripEndCancelView(this);
            currentDetailView = cancelView;
            // Cancel data is bound through bindFragmentData, while the detail branch below uses
            // bindActivityData.
            TripEndDetailPresenter bodyPresenter = new TripEndDetailPresenter(cancelView, presenter);
            cancelView.createView(getLayoutInflater(), (ViewGroup) contentView);
            bodyPresenter.bindFragmentData(stateHelper);
        } else {
            EventTracker.getInstance().trackEvent("trip_end");
            TripEndDetailView detailView = new TripEndDetailView(this);
            currentDetailView = detailView;
            // The presenter is created before createView, because the detail body's createView
            // calls reloadPage on it.
            TripEndDetailPresenter bodyPresenter = new TripEndDetailPresenter(detailView, presenter);
            detailView.createView(getLayoutInflater(), (ViewGroup) contentView);
            bodyPresenter.bindActivityData(stateHelper);
        }
    }

    /**
     * 转发onActivityResult到view内部的fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a fragment placed in android.R.id.content receives the forwarded result; if none is
        // found, the result is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void start(Context context, int scene, String orderId) {
        Intent intent = new Intent();
        intent.putExtra("params_scene", scene);
        intent.putExtra("params_oid", orderId);
        // For a null context, the top activity is tried first, then the context from
        // ContextProviderService.
        if (context == null) {
            context = BaseRawActivity.getTopActivity();
            if (context == null) {
                context = ContextProviderService.getInstance().getContext();
            }
        }
        intent.setClass(context, TripEndActivity.class);
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Launch failures are logged and swallowed, so the caller gets no signal that the page did
        // not open.
        try {
            LogService.getInstance().info(logTag + "start TripEndActivity. ");
            context.startActivity(intent);
        } catch (Exception e) {
            LogService.getInstance().info(logTag + "Failed to start TripEndActivity. " + e.getLocalizedMessage());

        }
    }

}
