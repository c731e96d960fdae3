/*
 * Loads and holds the final trip detail for the trip-end Activity and drives its title, buttons
 * and pay state. A caller picks the scene with isStatusOf, which accepts only 1, 2 or 3. It then
 * calls setPayInfo with the order id. The request shows a loading dialog and, on success, stores
 * the returned order in the TripEndStateHelper and refreshes the view; on error it toasts and
 * finishes the page. Two scene fields are kept: supportScene, set only by isStatusOf, and scene,
 * which a successful fetch replaces with the resolved action type.
 */
package com.peltelin.driver.order_serving.tripend.presenter;

import android.view.View;

import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.peltelin.driver.order_serving.serving.model.NTripDetailResponse;
import com.peltelin.driver.order_serving.tripend.TripEndContract;
import com.peltelin.driver.order_serving.tripend.TripEndFormatter;
import com.peltelin.driver.order_serving.tripend.request.TripDetailRequest;
import com.peltelin.driver.order_serving.tripend.state.TripEndStateHelper;
import com.peltelin.driver.order_serving.tripend.view.TripEndActivity;
import com.peltelin.driver.util.CancelAlarmHelper;
import com.peltelin.driver.util.StringUtil;
import com.peltelin.driver.util.ToastUtil;

/**
 * Presenter of the trip-end page.
 */
public class TripEndPresenter implements TripEndContract.TripEndModel {

    /**
     * Page state exposed through getState; its tag holds the order id and its order the fetched
     * detail.
     */
    private final TripEndStateHelper data = new TripEndStateHelper();

    private TripEndActivity view;
    /**
     * Current scene, returned by getPayStatus; isStatusOf sets it, and each successful fetch then
     * replaces it.
     */
    private int scene = 1;

    /**
     * Scene chosen by isStatusOf; no fetch changes it. getStatus, isPayDone and the back button
     * read it.
     */
    private int supportScene = 1;

    /**
     * page title, built lazily
     */
    private String title;

    public TripEndPresenter(TripEndActivity view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void refresh() {

    }

    /**
     * set pay status
     *
     * @param status scene to load the detail for
     */
    @Override
    public void setPayStatus(int status) {
        // Loading is dismissed at the start of both callbacks, including the null-response case.
        DialogManager.getInstance().showLoading(view, null, true);
        // This local shadows the field but refers to the same state object.
        final TripEndStateHelper data = getState();
        // front scene
        boolean isFront = status == 3;
        // detail scene
        boolean isDetail = status == 1;
        // The status argument picks the request flags but changes neither scene field; for example
        // status 3 sends "1" with isFront true, and status 1 sends an empty string with isFront
        // false.
        new TripDetailRequest().fetchFinalDetail(data.getTag(), isDetail ? "" : "1", isFront, new NetCallback<NTripDetailResponse>() {
            @Override
            public void onFailure(String cancelId, BaseNetResponse errorInfo) {
                DialogManager.getInstance().dismissLoading(view);
                // With no error info the page stays open and shows no message.
                if (errorInfo != null) {
                    ToastUtil.show(errorInfo.errmsg);
                    view.finish();
                }
            }

            @Override
            public void onSuccess(String cancelId, NTripDetailResponse response) {
                DialogManager.getInstance().dismissLoading(view);
                if (response == null) {
                    return;
                }

                // The scene is resolved from its previous value and the new data before
                // refreshView, so bindPayState and a title not yet cached use the resolved scene.
                if (response.data != null && response.errno == 0) {
                    // data
                    data.setOrder(response.data);
                    // scene
                    scene = new TripEndFormatter().resolveActionType(scene, response.data);
                    // ui
                    refreshView();
                } else {
                    ToastUtil.show(response.errmsg);
                    view.finish();
                }
            }
        });
    }

    /**
     * Sets the scene if it is one of the supported ones.
     *
     * @param scene scene to set
     * @return whether the scene is supported
     */
    @Override
    public boolean isStatusOf(int scene) {
        // Any other value leaves both scene fields unchanged and is logged at info and error
        // level.
        if (1 == scene
                || 2 == scene
                || 3 == scene) {
            this.scene = this.supportScene = scene;
            return true;
        } else {
            LogService.getInstance().info("TripEndPresenter [setSupportScene] unknown " + scene);
            LogService.getInstance().error("TripEndPresenter [setSupportScene] unknown " + scene);
            return false;
        }
    }

    /**
     * pay status
     *
     * @return current scene
     */
    @Override
    public int getPayStatus() {
        return scene;
    }

    /**
     * getPayTypeText
     *
     * @return page title
     */
    @Override
    public String getPayTypeText() {
        // The title is cached once non-empty, so later scene changes do not alter it; an empty
        // result is computed again on the next call.
        if (StringUtil.isEmpty(title)) {
            title = new TripEndFormatter().getTitle(view, data.getPageTitle(), getPayStatus());
        }
        return title;
    }

    /**
     * getStatus
     *
     * @return supported scene
     */
    @Override
    public int getStatus() {
        return supportScene;
    }

    /**
     * set oid&scene
     *
     * @param oid order id
     */
    @Override
    public void setPayInfo(String oid, int scene) {
        // The tag must be set first because setPayStatus reads it for the request.
        data.setTag(oid);
        setPayStatus(scene);
    }

    /**
     * check fragment
     *
     * @return whether the supported scene is the detail type
     */
    @Override
    public boolean isPayDone() {
        return new TripEndFormatter().isDetailType(supportScene);
    }

    @Override
    public TripEndStateHelper getState() {
        return data;
    }

    /**
     * Title and buttons are bound first, then the pay state.
     */
    private void refreshView() {
        bindActions();
        bindPayState();
    }

    // ================================================================= action

    /**
     * bind: title + back + help
     */
    private void bindActions() {
        view.showActionButtons(
                getPayTypeText()
                , createBackClickListener()
                , createHelpClickListener()
        );
    }

    private void bindPayState() {
        view.bindPayState(getPayStatus(), data);
    }

    /**
     * help
     *
     * @return help click listener
     */
    private View.OnClickListener createHelpClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parameter shadows the field, so this uses the clicked view's context.
                CancelAlarmHelper.openHelp(view.getContext());
            }
        };
    }

    /**
     * @return back
     */
    private View.OnClickListener createBackClickListener() {
        // A back listener is created only for a detail supportScene; otherwise null is passed to
        // showActionButtons.
        return new TripEndFormatter().isDetail(supportScene) ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Qualified because the click parameter hides the view field.
                TripEndPresenter.this.view.finish();
            }
        } : null;
    }
}
