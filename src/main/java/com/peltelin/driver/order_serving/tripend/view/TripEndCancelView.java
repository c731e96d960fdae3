/*
 * Fills the trip-end page for a cancelled order. createView inflates the layout into the given
 * container, caches its child views and asks the presenter to reload. The presenter then calls
 * onOrderLoaded to bind the title, passenger info, contact button and cancel tip, and
 * onOrderLoadedWithAction to pick the bottom buttons. The button choice depends on the serial
 * order id, the sub-order flag and whether the driver is online. Button clicks go to the
 * presenter, the order navigator or the host activity, and the cached views are assigned only in
 * createView, so both load callbacks need it to have run first.
 */
package com.peltelin.driver.order_serving.tripend.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.business.api.ContactService;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.IMServiceProvider;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.view.contact.ContactButtonBinder;
import com.didi.sdk.foundation.im.ImUnReadMsgCountView;
import com.didi.sdk.tools.widgets.KfTextView;
import com.didi.sdk.tools.widgets.NetImageView;
import com.peltelin.driver.R;
import com.peltelin.driver.base.RawActivity;
import com.peltelin.driver.order_serving.tripend.TripEndContract;
import com.peltelin.driver.order_serving.tripend.pojo.TripEndOrder;
import com.peltelin.driver.order_serving.tripend.tripinfo.TripInfoHolder;
import com.peltelin.driver.order_serving.tripend.widget.BottomButtonsView;
import com.peltelin.driver.util.CancelAlarmHelper;
import com.peltelin.driver.util.StringUtil;
import com.peltelin.driver.util.TripEndTrackUtil;

/**
 * 订单详情页（已取消).
 */
public class TripEndCancelView implements TripEndContract.TripEndPresenter {

    /**
     * Kept as the concrete TripEndActivity so it can be finished directly and returned as the host
     * activity; appContext is taken from it once for TripInfoHolder.
     */
    private TripEndActivity activity;
    private Context appContext;
    private ViewGroup container;

    /**
     * Receives page actions from this view (reload, finish, dialogs, loading); it must be set
     * through setPresenter before createView, which calls reloadPage on it.
     */
    private TripEndContract.TripEndView presenter;
    private TextView titleView;
    private String orderSerial;
    private BottomButtonsView bottomButtons;

    private RelativeLayout callImLayout;
    private ImUnReadMsgCountView imUnreadView;
    private KfTextView contactUsView, subTextView;
    private NetImageView subIconView;

    public TripEndCancelView(TripEndActivity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }

    @Override
    public void setPresenter(TripEndContract.TripEndView presenter) {
        this.presenter = presenter;
    }

    @Override
    public RawActivity getHostActivity() {
        return activity;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container) {
        this.container = container;
        // attachToRoot is true, so the inflated views end up inside the container and all the
        // lookups below go through it.
        inflater.inflate(R.layout.layout_trip_end_cancel, container, true);
        titleView = (TextView) this.container.findViewById(R.id.txt_title);
        bottomButtons = (BottomButtonsView) this.container.findViewById(R.id.bottom_btns);
        // 电话和im的布局
        callImLayout = (RelativeLayout) this.container.findViewById(R.id.layout_call_im);
        imUnreadView = (ImUnReadMsgCountView) this.container.findViewById(R.id.view_num_im);

        contactUsView = (KfTextView) this.container.findViewById(R.id.tv_contact_us);
        contactUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContactUsClick(v);
            }
        });
        subTextView = (KfTextView) this.container.findViewById(R.id.cancel_trip_tip);
        subIconView = (NetImageView) this.container.findViewById(R.id.cancel_trip_tip_icon);

        // Reload is requested only after every view field is assigned, because the load callbacks
        // write into those fields.
        presenter.reloadPage();
    }

    private void onContactUsClick(View v) {
        CancelAlarmHelper.openHelp(contactUsView.getContext());
    }

    @Override
    public void onPageShow() {
        // container is set only by createView; the null check lets this run before that has
        // happened.
        if (container != null) {
            container.removeAllViews();
        }
        presenter.finishPage();
    }

    @Override
    public void onOrderLoaded(final TripEndOrder order) {
        // Without a control title the order is not shown: the activity is closed and none of the
        // other views are bound.
        if (order.controlTitle == null) {
            activity.finish();
            return;
        }
        titleView.setText(order.controlTitle);

        // 乘客端信息
        View infoLayout = container.findViewById(R.id.ll_passenger_info);
        // Passenger info is looked up again on each load, and a fresh TripInfoHolder binds the
        // order into it.
        TripInfoHolder tripInfo = new TripInfoHolder(appContext, infoLayout);
        tripInfo.bind(order);

        bindContactButton(order.imControlInfo, order);

        bindSubText(order);
    }

    private void bindSubText(TripEndOrder order) {
        // 取消提示
        if (!StringUtil.isEmpty(order.subText)) {
            // A null or empty subText leaves the tip text and icon as the layout set them.
            subTextView.setText(order.subText);
            subIconView.setImageUrl(order.subIcon);
        }
    }

    private void bindContactButton(IMServiceProvider.ContactBtnControlInfo contactMethod, final TripEndOrder order) {
        // A null control info hides the whole call/IM area. Otherwise ContactButtonBinder wires it
        // with the unread badge, the click handler below and a last callback that does nothing.
        if (contactMethod == null) {
            callImLayout.setVisibility(View.GONE);
        } else {
            callImLayout.setVisibility(View.VISIBLE);
            ContactButtonBinder.bind(callImLayout, imUnreadView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拨打电话或开启IM
                    TripEndTrackUtil.trackContactClick("trip_cancel", order.getOrderId(), order.getOrderStatus());
                    // The click is first tracked under the trip_cancel page with the order id and
                    // status, then the contact service starts the call or IM from the host
                    // activity.
                    ContactService.getInstance().startContact(getHostActivity(), order);
                }
            }, contactMethod, () -> {
                /* do nothing */ });
        }
    }

    @Override
    public void onOrderLoadedWithAction(TripEndOrder order, int hasSubOrders) {
        // A null order gives style 0, which hides the whole bottom bar.
        if (order != null) {
            int style = resolveButtonStyle(order.serialOid, hasSubOrders);
            bottomButtons.setStyle(style);
        } else {
            bottomButtons.setStyle(0);
        }
    }

    // 选择不同状态的底部按钮
    private int resolveButtonStyle(String serialOid, int hasSubOrders) {
        // A serial id wins over every other state: only the right button, which opens the serial
        // (next) order.
        if (!TextUtils.isEmpty(serialOid)) {
            showOrderSerialButton(serialOid);
            return BottomButtonsView.ButtonStyle.RIGHT;
        }

        // Example: empty serialOid, hasSubOrders 0 and driver online gives LEFT | RIGHT = 1 | 2 =
        // 3 (both buttons); offline gives RIGHT = 2 (go home only); hasSubOrders 1 returns 0 and
        // sets no listener.
        if (1 != hasSubOrders) {
            if (DriverStateService.getInstance().isOnline()) {
                showCancelButtons();
                return BottomButtonsView.ButtonStyle.LEFT | BottomButtonsView.ButtonStyle.RIGHT;
            } else {
                showGoHomeButton();
                return BottomButtonsView.ButtonStyle.RIGHT;
            }
        }
        return 0;
    }

    // 下一单
    private void showOrderSerialButton(String serialOid) {
        // The lambda captures serialOid, so the click opens exactly the id passed here.
        bottomButtons.setRightButton(R.string.trip_end_order_serial, v -> onOrderSerialClick(serialOid));
    }

    private void onOrderSerialClick(String serialOid) {
        presenter.hideLoading();
        // Loading is hidden first, then the serial id goes to the order navigator with the true
        // and null arguments as given.
        OrderServingService.getInstance().getNavigator().open(serialOid, true, null);
    }

    // 回到首页
    private void showGoHomeButton() {
        bottomButtons.setRightButton(R.string.trip_end_order_go_home, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this page is done by finishing the host activity.
                getHostActivity().finish();
            }
        });
    }

    // 底部两个按钮：完成和丢弃订单
    private void showCancelButtons() {
        showDoneAndDiscardButtons();
    }

    private void showDoneAndDiscardButtons() {
        bottomButtons.setRightButton(R.string.trip_end_order_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripEndTrackUtil.trackDoneClick("trip_cancel");
                presenter.showCancelDialog();
            }
        });
        bottomButtons.setLeftButton(R.string.trip_end_order_discard, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripEndTrackUtil.trackDiscardClick("trip_cancel");
                presenter.onDiscardClicked();
            }
        });
        // The presenter is told to show the end-trip page only after both listeners are set, and
        // only on the online, no-sub-order path.
        presenter.showEndTripPage();
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }
}
