/*
 * Shows an order offer screen and drives it from an activity-scoped BroadOrderViewModel.
 * onCreateView inflates the map, order card and two buttons, and then subscribes to six LiveData
 * streams of the view model. A new order refreshes the card, the map and the buttons, and starts a
 * countdown that calls back into onTick and onFinish. Grab success hands the result to
 * striveOrder. A cancel or "already strived" result shows a toast, clears the shared order and
 * finishes the activity. Refusing the order, or letting the countdown run out, cancels the order
 * and closes the activity.
 */
package com.didi.sdk.business.broadorder.view.show;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.didi.sdk.business.api.EventTracker;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.MapServiceFactory;
import com.didi.sdk.business.api.MapServiceProvider;
import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.broadorder.R;
import com.didi.sdk.business.broadorder.BroadOrderStriver;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.broadorder.model.BroadOrderResultCancelled;
import com.didi.sdk.business.broadorder.model.BroadOrderStriveResult;
import com.didi.sdk.business.broadorder.model.TapInfo;
import com.didi.sdk.business.broadorder.stats.BroadOrderBizOmegaUtil;
import com.didi.sdk.business.broadorder.view.BroadOrderViewModel;
import com.didi.sdk.business.broadorder.view.view.BroadOrderButton;
import com.didi.sdk.business.broadorder.view.view.OrderCardInfoView;
import com.didi.sdk.business.api.ToastManager;
import com.didi.sdk.tools.utils.StringUtils;

/**
 * BroadGrabOrderShowPage
 */
public class GrabOrderShowFragment extends BaseBroadOrderFragment implements View.OnClickListener,
        BroadOrderViewModel.CountDownCallback {

    /**
     * Put in front of every message passed to log, so this screen's lines can be found in the log
     * output.
     */
    private static final String TAG_PREFIX = "BroadGrabOrderShowPage -> ";

    /**
     * Scoped to the host activity, so any other component that asks the same activity for
     * BroadOrderViewModel gets this same instance and its state.
     */
    private BroadOrderViewModel orderViewModel;

    /**
     * Assigned in setupViews. The local variable in onCreateView hides this field, but both hold
     * the same inflated view.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 这里使用FragmentActivity作为ViewModel的周期管理者
        orderViewModel = ViewModelProviders.of(getActivity()).get(BroadOrderViewModel.class);
        // Runs on every view creation and hands the view model a new BroadOrderStriver each time.
        orderViewModel.init(new BroadOrderStriver());

        View rootView = setupViews(inflater, container);

        // Observation starts only after setupViews, so the observer callbacks always find the
        // buttons and card already assigned.
        observeViewModel(orderViewModel);

        return rootView;
    }

    private FrameLayout mapContainer;
    private OrderCardInfoView orderCardView;

    private BroadOrderButton grabButton;
    private BroadOrderButton refuseButton;

    /**
     * Stays null when the factory creates no map service, so every later use checks it for null.
     */
    private MapServiceProvider.MapService mapView;

    private View setupViews(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_broad_grab_order, container, false);

        mapContainer = rootView.findViewById(R.id.broad_order_show_order_map);
        mapView = MapServiceFactory.getInstance().createMapService(rootView.getContext(), null, 0);
        if (mapView != null) {
            mapView.onCreate(getViewLifecycleOwner());
            if (mapView.getView() != null) {
                // Both -1 values are MATCH_PARENT, so the map fills its container.
                mapContainer.addView(mapView.getView(), new FrameLayout.LayoutParams(-1, -1));
            }
        }

        orderCardView = rootView.findViewById(R.id.view_grab_order_card);
        grabButton = rootView.findViewById(R.id.btn_grab);
        grabButton.setOnClickListener(this);
        refuseButton = rootView.findViewById(R.id.btn_refuse);
        refuseButton.setOnClickListener(this);

        if (mapView != null) {
            // Waits for a layout pass, because measured heights are zero before one happens.
            orderCardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first callback, so the padding is worked out only once, from
                    // the first layout.
                    orderCardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // 适配地图中心点显示位置
                    mapView.setMapPadding(orderCardView.getMeasuredHeight() + grabButton.getMeasuredHeight(),
                            smallSpacePx,
                            smallSpacePx);
                }
            });
        }

        EventTracker.getInstance().register(this);

        return rootView;
    }

    private void observeViewModel(BroadOrderViewModel viewModel) {
        // Null values are skipped in all six observers, so only real payloads move the screen on.
        viewModel.getBroadOrder().observe(getViewLifecycleOwner(), new Observer<BroadOrder>() {
            @Override
            public void onChanged(@Nullable BroadOrder order) {
                if (null != order) {
                    refreshPage(order);
                }
            }
        });
        viewModel.getGrabResult().observe(getViewLifecycleOwner(), new Observer<BroadOrderStriveResult>() {
            @Override
            public void onChanged(@Nullable BroadOrderStriveResult grabResult) {
                if (grabResult != null) {
                    performStriveSucceed(grabResult);
                }
            }
        });
        // Both cancel streams, the API refusal result and the cancelled result, lead to the same
        // toast-and-finish path.
        viewModel.getCancelFromApiResult().observe(getViewLifecycleOwner(), new Observer<BroadOrderStriveResult>() {
            @Override
            public void onChanged(@Nullable BroadOrderStriveResult refuseResult) {
                if (refuseResult != null) {
                    performOrderCanceled();
                }
            }
        });
        viewModel.getCancelledResult().observe(getViewLifecycleOwner(), new Observer<BroadOrderResultCancelled>() {
            @Override
            public void onChanged(@Nullable BroadOrderResultCancelled canceledResult) {
                if (canceledResult != null) {
                    performOrderCanceled();
                }
            }
        });
        // Both the grab-strive and pre-strive results mean the order is taken. Each one ends in
        // performOrderStrived.
        viewModel.getGrabStriveResult().observe(getViewLifecycleOwner(), new Observer<BroadOrderStriveResult>() {
            @Override
            public void onChanged(@Nullable BroadOrderStriveResult grabStriveResult) {
                if (grabStriveResult != null) {
                    performOrderStrived();
                }
            }
        });
        viewModel.getPreStriveResult().observe(getViewLifecycleOwner(), new Observer<BroadOrderStriveResult>() {
            @Override
            public void onChanged(@Nullable BroadOrderStriveResult preStriveResult) {
                if (preStriveResult != null) {
                    performOrderStrived();
                }
            }
        });
    }


    private void refreshPage(BroadOrder order) {

        log(TAG_PREFIX + "refreshPage " + order);

        // BIZ omega
        BroadOrderBizOmegaUtil.trackBroadOrderPageShown(order.getOrderId(), order.getOrderCategory());

        if (mapView != null) {
            mapView.setOrder(order);
        }
        orderCardView.bind(order);

        // Both buttons carry the order id as their tag, and their state and text are reset for
        // each new order.
        grabButton.setState(1);
        grabButton.setText(R.string.grab_order);
        grabButton.setTag(order.mOid);

        refuseButton.setState(0);
        refuseButton.setText(R.string.refuse);
        refuseButton.setTag(order.mOid);

        startBringToFront();

        // Passes this fragment as the callback, so countdown ticks update the refuse button and
        // the end of the countdown runs onFinish.
        orderViewModel.startCountDown(this);
    }

    private void performStriveSucceed(BroadOrderStriveResult result) {
        log(TAG_PREFIX + "performStriveSucceed");

        releaseLoading();

        BroadOrder broadOrder = orderViewModel.getBroadOrder().getValue();
        // Falls back to an empty string when there is no current order or its mFrom is null, so
        // striveOrder never receives null.
        String from = broadOrder != null ? broadOrder.mFrom : "";
        if (null == from) from = "";
        striveOrder(result.getOrderID(), result, from, false, 3);

        // 重置BroadOrder
        orderViewModel.clearBroadOrder();
    }

    private void performOrderCanceled() {
        log(TAG_PREFIX + "performOrderCanceled");

        releaseLoading();
        ToastManager.getInstance().showToast(appContext.getString(R.string.msg_order_card_cancel));

        orderViewModel.clearBroadOrder();
        finishActivity();
    }

    private void performOrderStrived() {
        log(TAG_PREFIX + "performOrderStrived");

        releaseLoading();
        ToastManager.getInstance().showToast(appContext.getString(R.string.msg_order_card_strived));

        orderViewModel.clearBroadOrder();
        finishActivity();
    }

    @Override
    protected void showLoading() {
        // The grab button's spinner and the base loading state are turned on and off together.
        grabButton.startLoading();
        super.showLoading();
    }

    @Override
    protected void releaseLoading() {
        grabButton.stopLoading();
        super.releaseLoading();
    }

    @Override
    public boolean isLoadingShowing() {
        // Counts as loading if either indicator is active. This guards double taps and countdown
        // text updates.
        return grabButton.isLoading() || super.isLoadingShowing();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.btn_grab) {
            // A second tap while a grab is pending is ignored.
            if (!isLoadingShowing()) {

                showLoading();

                orderViewModel.startGrabOrder((TapInfo) null);

                BroadOrderBizOmegaUtil.Companion.trackAcceptAssignOrder();

            }
        } else if (viewId == R.id.btn_refuse) {
            // true marks a cancel made by the user. onFinish passes false for a timeout.
            orderViewModel.cancelBroadOrder(true);

            BroadOrderBizOmegaUtil.Companion.trackRefuseResignOrder();

            // Closes the activity at once, without waiting for a cancel result to come back.
            finishActivity();
        }
    }

    @Override
    public void onTick(long tick, String text) {
        // Ticks can arrive after the fragment is detached. While a grab is loading, the message is
        // left unchanged.
        if (isAdded() && !isLoadingShowing()) {
            // With tick 15 and empty text, the count-down template is formatted with 15. With text
            // "x", the message is "15Sx".
            refuseButton.setMsg(StringUtils.isEmpty(text) ? getString(R.string.txt_broad_grab_order_count_down_template, tick) : (tick + "S" + text));
        }
    }

    @Override
    public void onFinish() {
        log(TAG_PREFIX + "grabWaitFinish");
        // The order is cancelled before the isAdded check, so it is cancelled even when the
        // fragment is already detached.
        orderViewModel.cancelBroadOrder(false);

        if (!isAdded()) {
            log(TAG_PREFIX + "grabWaitFinish with nothing.");
            return;
        }

        // Turns off both buttons so no tap can start a grab or refuse while the activity is
        // finishing.
        grabButton.setClickable(false);
        refuseButton.setClickable(false);
        finishActivity();
    }

    private static void log(String message) {
        // Writes log lines only in non-release builds.
        if (!AppConfigProvider.getInstance().isRelease()) {
            LogService.getInstance().info(message);
        }
    }

}
