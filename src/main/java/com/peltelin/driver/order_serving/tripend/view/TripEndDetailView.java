/*
 * Renders the finished-trip body of the trip-end page into the activity's content view. createView
 * inflates the layout, caches its widgets and asks the presenter to reload; the presenter then
 * pushes data in through bindHeader and bindOrder. bindHeader fills in pay status, fee, passenger,
 * route, tags, contact button, coupon and fee tips. bindOrder picks the bottom button style from
 * the model's pay status and the driver's online state. bindOrder and the private binders rely on
 * createView having run, while bindHeader logs and returns when rootView is null.
 */
package com.peltelin.driver.order_serving.tripend.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.sdk.business.api.IMServiceProvider;
import com.didi.sdk.business.api.OrderSubmitter;
import com.didi.sdk.business.api.PageParams;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.ContactService;
import com.didi.sdk.business.view.contact.ContactButtonBinder;
import com.didi.sdk.foundation.im.ImUnReadMsgCountView;
import com.didi.sdk.tools.utils.DoubleClickUtil;
import com.didi.sdk.tools.widgets.KfTextView;
import com.didi.sdk.tools.widgets.NetImageView;
import com.didi.sdk.tools.widgets.tag.TagItem;
import com.peltelin.driver.R;
import com.peltelin.driver.app.AppContext;
import com.peltelin.driver.base.RawActivity;
import com.peltelin.driver.order_serving.tripend.state.TripEndStateHelper;
import com.peltelin.driver.order_serving.tripend.TripEndFormatter;
import com.peltelin.driver.order_serving.tripend.TripEndContract;
import com.peltelin.driver.order_serving.tripend.pojo.TripEndOrder;
import com.peltelin.driver.order_serving.tripend.widget.BottomButtonsView;
import com.peltelin.driver.ui.tag.CustomTagFlowLayout;
import com.peltelin.driver.util.AppInfo;
import com.peltelin.driver.util.TripEndTrackUtil;
import com.peltelin.driver.util.StringUtil;
import com.peltelin.driver.util.ToastUtil;
import com.peltelin.driver.util.CancelAlarmHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail view of the trip end page
 */
public class TripEndDetailView implements TripEndContract.TripEndRenderer {
    /**
     * The activity's content view, shared with earlier bodies; it is set in createView.
     */
    private ViewGroup rootView;
    /**
     * Presenter side of the contract, used for the model, dialogs, page reloads and finishing the
     * page.
     */
    private TripEndContract.TripEndView view;
    private TripEndActivity activity;

    private BottomButtonsView bottomButtons;
    private LinearLayout feeTipsLayout;
    private NetImageView feeTipsIcon;
    private KfTextView feeTipsText;
    private CustomTagFlowLayout tagFlowLayout;
    private KfTextView contactUsView;
    private RelativeLayout callImLayout;
    private ImUnReadMsgCountView imNumView;
    private ConstraintLayout couponLayout;
    private NetImageView couponIcon;
    private KfTextView couponText;
    private KfTextView couponDesc;

    /**
     * Order number for the fee-detail link. It stays null until setOrderSerial is called, and
     * while it is null a tap shows a toast instead of opening the page.
     */
    private String orderSerial;

    TripEndDetailView(TripEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setPresenter(TripEndContract.TripEndView presenter) {
        this.view = presenter;
    }


    @Override
    public void bindOrder(TripEndOrder order) {
        // Without an order, the style is 0 and no button listeners are set here.
        if (order != null) {
            bottomButtons.setStyle(resolveActionType(order));
        } else {
            bottomButtons.setStyle(0);
        }
    }

    private int resolveActionType(TripEndOrder order) {
        // With pay status 0 and the driver online, the done and discard buttons are set, the
        // end-trip page is requested and style 3 is returned. Offline gives style 2 with only
        // go-home. Pay status 1 returns 0 and sets no listeners.
        if (1 != view.getModel().getPayStatus()) {
            if (DriverStateService.getInstance().isOnline()) {
                showDoneAndDiscardButtons(order);
                return 3;
            } else {
                showGoHomeButton();
                return 2;
            }

        }
        return 0;
    }

    private void showGoHomeButton() {
        // Go-home only finishes the host activity.
        bottomButtons.setRightButton(R.string.trip_end_order_go_home, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().finish();
            }
        });
    }

    private void showDoneAndDiscardButtons(final TripEndOrder order) {
        bottomButtons.setRightButton(R.string.trip_end_order_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast double taps are ignored so the cancel dialog opens once; the discard button
                // has no such guard.
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    TripEndTrackUtil.trackDoneClick("trip_end");
                    view.showCancelDialog();
                }
            }
        });
        bottomButtons.setLeftButton(R.string.trip_end_order_discard, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripEndTrackUtil.trackDiscardClick("trip_end");
                view.onDiscardClicked();
            }
        });

        // Runs on every call of this branch, after both listeners are in place.
        view.showEndTripPage();
    }

    @Override
    public RawActivity getHostActivity() {
        return activity;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container) {
        this.rootView = container;
        // attachToRoot is true, so the layout joins the container and each lookup below searches
        // the whole container.
        inflater.inflate(R.layout.layout_trip_end_detail, container, true);

        feeTipsLayout = rootView.findViewById(R.id.trip_end_fee_tips_layout);
        feeTipsIcon = rootView.findViewById(R.id.trip_end_fee_tips_icon);
        feeTipsText = rootView.findViewById(R.id.trip_end_fee_tips);
        bottomButtons = rootView.findViewById(R.id.bottom_btns);
        tagFlowLayout = rootView.findViewById(R.id.tfl_tag_flow_layout);

        callImLayout = rootView.findViewById(R.id.layout_call_im);
        imNumView = rootView.findViewById(R.id.view_num_im);

        contactUsView = rootView.findViewById(R.id.tv_contact_us);
        contactUsView.setOnClickListener(this::onContactUsClick);

        couponLayout = rootView.findViewById(R.id.coupon_layout);
        couponIcon = rootView.findViewById(R.id.coupon_icon);
        couponText = rootView.findViewById(R.id.coupon_text);
        couponDesc = rootView.findViewById(R.id.coupon_desc);

        // The reload is requested only after every widget is cached, because the presenter's bind
        // calls write to them.
        view.reloadPage();
    }

    private void onContactUsClick(View view) {
        // Opens help using the context of the contact-us view.
        CancelAlarmHelper.openHelp(contactUsView.getContext());
    }

    @Override
    public void onPageShow() {
        if (null != rootView) {
            // removeAllViews clears the whole shared container, including anything other bodies
            // placed there, before the presenter is asked to finish.
            rootView.removeAllViews();
        }

        view.finishPage();
    }


    public void bindHeader(TripEndOrder orderInfo) {
        if (rootView == null) {
            LogService.getInstance().warn("[trip_end][setHeaderView] NULL");
            return;
        }
        // The header is rebuilt on each call, which is how updatePayFromIntent refreshes it after
        // payment.
        TripEndFormatter formatter = new TripEndFormatter();
        // pay status text
        TextView payStatusText = rootView.findViewById(R.id.txt_pay_status);
        payStatusText.setText(formatter.getPayText(orderInfo));
        payStatusText.setVisibility(View.VISIBLE);

        // total fee
        View feeLayout = rootView.findViewById(R.id.rl_cost_layout);
        TextView costText = feeLayout.findViewById(R.id.txt_cost_value);
        TextView costUnit = feeLayout.findViewById(R.id.tv_fee_unit);
        ImageView costArrow = feeLayout.findViewById(R.id.iv_fee_arrow);
        // The fee row is hidden when totalFee is empty. Example: totalFee "12.50" with an empty
        // currencySymbol shows 12.50 with the yuan string as its unit, and a tap opens the fee
        // detail.
        if (!StringUtil.isEmpty(orderInfo.totalFee)) {
            feeLayout.setVisibility(View.VISIBLE);
            costText.setText(orderInfo.totalFee);
            costUnit.setText(StringUtil.isEmpty(orderInfo.currencySymbol) ? rootView.getContext().getResources().getString(R.string.yuan) : orderInfo.currencySymbol);
            feeLayout.setOnClickListener(createFeeDetailClickListener());
        } else {
            feeLayout.setVisibility(View.GONE);
        }

        ImageView headIcon = rootView.findViewById(R.id.iv_avatar);

        // passenger name
        TextView userNameText = rootView.findViewById(R.id.tv_nickname);
        // The nickname view is null-checked; for the route fields below, a null POI name leaves
        // the existing text in place instead of clearing it.
        if (null != userNameText) {
            userNameText.setText(orderInfo.nickname);
        }
        // from
        TextView fromText = rootView.findViewById(R.id.txt_from);
        if (orderInfo.startPOIName != null) {
            fromText.setText(orderInfo.startPOIName);
        }
        // to
        TextView toText = rootView.findViewById(R.id.txt_to);
        if (orderInfo.endPOIName != null) {
            toText.setText(orderInfo.endPOIName);
        }

        // Each helper writes to widgets cached in createView.
        bindTags(orderInfo);
        bindContactButton(orderInfo.imControlInfo, orderInfo);
        bindFeeTag(orderInfo);
        bindFeeTips(orderInfo);
    }

    private void bindFeeTips(TripEndOrder orderInfo) {
        TripEndOrder.FeeTips feeTips = orderInfo.feeTips;
        // The block is hidden when tips are absent or the text is empty; the icon is shown only
        // when it has a URL.
        if (feeTips == null || StringUtil.isEmpty(feeTips.feeTipsText)) {
            feeTipsLayout.setVisibility(View.GONE);
            return;
        }
        feeTipsLayout.setVisibility(View.VISIBLE);
        feeTipsText.setText(feeTips.feeTipsText);
        if (!TextUtils.isEmpty(feeTips.feeTipsIcon)) {
            feeTipsIcon.setVisibility(View.VISIBLE);
            feeTipsIcon.setImageUrl(feeTips.feeTipsIcon);
        } else {
            feeTipsIcon.setVisibility(View.GONE);
        }
    }

    private void bindFeeTag(TripEndOrder orderInfo) {
        TripEndOrder.FeeTag feeTag = orderInfo.feeTag;
        // The coupon block appears only when the tag text is non-empty; statusText and icon are
        // set as given.
        if (feeTag == null || StringUtil.isEmpty(feeTag.text)) {
            couponLayout.setVisibility(View.GONE);
            return;
        }
        couponLayout.setVisibility(View.VISIBLE);
        couponText.setText(feeTag.text);
        couponDesc.setText(feeTag.statusText);
        couponIcon.setImageUrl(feeTag.icon);
    }

    private void bindContactButton(IMServiceProvider.ContactBtnControlInfo controlInfo, TripEndOrder order) {
        // Without control info, the contact area is hidden and no listener is bound.
        if (controlInfo == null) {
            callImLayout.setVisibility(View.GONE);
            return;
        }

        callImLayout.setVisibility(View.VISIBLE);
        ContactButtonBinder.bind(callImLayout, imNumView,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap is tracked with the order id and status, then contact starts from
                        // the host activity; the last callback passed to bind does nothing.
                        TripEndTrackUtil.trackContactClick("trip_end", order.getOrderId(),
                                order.getOrderStatus());
                        ContactService.getInstance().startContact(getHostActivity(), order);
                    }
                }, controlInfo, () -> {
                    // no-op
                }
        );
    }

    private void bindTags(TripEndOrder orderInfo) {
        List<TagItem> tags = new ArrayList<>();
        // setTags always receives a list, which is empty when there are no tags or no rootView.
        if (orderInfo.tagEntities != null && !orderInfo.tagEntities.isEmpty() && rootView != null) {
            tags.addAll(orderInfo.tagEntities);
        }
        tagFlowLayout.setTags(tags);
    }

    private View.OnClickListener createFeeDetailClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page only when an order serial and a model exist. The URL comes from
                // AppInfo under "fee_detail_url"; for example, serial "A1" gives the query
                // "oid=A1".
                if (null == orderSerial || null == view || view.getModel() == null) {
                    ToastUtil.showToast(R.string.tips_not_mingxi);
                    return;
                }
                if (getHostActivity() != null) {
                    OrderSubmitter.getInstance()
                            .open(AppContext.getApplication(),
                                    AppInfo.get("fee_detail_url"),
                                    new PageParams.Options.Builder()
                                                    .setTitle(StringUtil.getString(getHostActivity(), R.string.order_cost_detail_check))
                                                    .setQuery("oid=" + orderSerial)
                                                    .build());
                }

            }
        };
    }

    public void updatePayFromIntent(Intent intent) {
        // Intents without an order id are ignored. Otherwise the model's state takes in the intent
        // first, so bindHeader reads the updated order.
        if (StringUtil.isEmpty(intent.getStringExtra("params_oid"))) {
            return;
        }
        TripEndStateHelper stateHelper = view.getModel().getState();
        stateHelper.updatePayFromIntent(intent);

        // A missing pay status defaults to -1, so the header is not refreshed and only the pay
        // type text, if any, is shown as a toast.
        int payStatus = intent.getIntExtra("params_pay_status", -1);
        String text = intent.getStringExtra("params_pay_type_txt");

        // refresh the header once paid, otherwise show the pay type text
        if (payStatus == 1) {
            bindHeader(stateHelper.getOrder());
        } else if (!TextUtils.isEmpty(text)) {
            ToastUtil.show(text);
        }
    }

    /**
     * Must be set before the fee row is tapped, or the link shows a toast.
     */
    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }



}
