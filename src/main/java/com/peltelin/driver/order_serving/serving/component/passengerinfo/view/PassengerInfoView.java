/*
 * Shows the passenger card during an order in service: trip status, destination, passenger tags
 * with a status message, call and IM buttons, and a flow-free banner that hides itself after a
 * delay. A presenter pushes data through the contract methods. Contact clicks are tracked and
 * handed back to the presenter, while the more button opens the trip detail page directly. The
 * naving flag, hasTags and toAddressText are kept as state so each setter can recompute the
 * visibility that the others also affect. setPresenter has to run before any button is clicked.
 */
package com.peltelin.driver.order_serving.serving.component.passengerinfo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.didi.sdk.business.api.IMServiceProvider;
import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.api.serving.state.ServingStatus;
import com.didi.sdk.business.view.contact.ContactButtonBinder;
import com.didi.sdk.foundation.im.ImUnReadMsgCountView;
import com.didi.sdk.foundation.tools.DensityUtils;
import com.didi.sdk.tools.utils.ColorUtil;
import com.didi.sdk.tools.widgets.tag.TagItem;
import com.didi.sdk.tools.utils.ThreadUtil;
import com.didi.sdk.business.api.EventTracker;
import com.peltelin.driver.R;
import com.peltelin.driver.order_serving.OrderInfoProvider;
import com.peltelin.driver.order_serving.serving.component.passengerinfo.presenter.PassengerInfoPresenter;
import com.peltelin.driver.order_serving.serving.component.subpassengerinfo.view.SubPassengerInfoView;
import com.peltelin.driver.order_serving.serving.model.NOrderInfo;
import com.peltelin.driver.order_serving.serving.model.PassengerTagInfo;
import com.peltelin.driver.order_serving.serving.util.PageNavigationListener;
import com.peltelin.driver.order_serving.serving.util.PageNavigator;
import com.peltelin.driver.order_serving.traveldetail.SubTravelDetailPage;
import com.peltelin.driver.ui.tag.CustomTagFlowLayout;
import com.peltelin.driver.util.TripEndTrackUtil;
import com.peltelin.driver.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PassengerInfoView extends LinearLayout implements View.OnClickListener, PassengerInfoContract {

    /**
     * Set in setPresenter and called from onClick without a null check, so clicks before
     * setPresenter would throw.
     */
    private PassengerInfoPresenter mPresenter;

    private AppCompatImageView callPhoneButton;

    /**
     * Inflates its layout on the first setVisibility(VISIBLE). The banner's icon and text views
     * exist only after that, so showFlowFree looks them up lazily.
     */
    private ViewStub flowFreeStub;
    /**
     * Either this view or the root given to the three-argument constructor; lazy lookups of the
     * stub's content search it.
     */
    private ViewGroup layoutRoot;
    private ImageView flowFreeIcon;
    private TextView flowFreeText;
    private HideViewTask hideViewTask;

    private RelativeLayout callImLayout;
    private ImUnReadMsgCountView imUnreadCountView;

    private TextView toAddressView;
    private TextView tripStatus;
    private TextView navTripStatus;

    private TextView moreOperateTv;

    /**
     * True when the last setTagsAndMessage got a non-empty list; read by updateVisibility.
     */
    private boolean hasTags = false;
    /**
     * Set by setNaving and read by setToAddress and updateVisibility, so those calls reflect the
     * latest mode.
     */
    private boolean naving;

    private View statusInfoView;
    private CustomTagFlowLayout tagFlowLayout;
    private TextView statusMsg;

    private SubPassengerInfoView subPassengerInfoView;

    /**
     * Last destination text; decides whether the address view is shown.
     */
    private String toAddressText;


    private View navTopGradientBg;
    /**
     * Built once in inflateLayout and shared by statusInfoView and, while navigating, by
     * navTopGradientBg.
     */
    private Drawable gradientBackground;
    private View navTripStatusRightSpace;


    public PassengerInfoView(Context context) {
        super(context);
        initView(context);
    }

    public PassengerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PassengerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PassengerInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the layout into the given root; falls back to this view when root is null.
     */
    public PassengerInfoView(Context context, ViewGroup root, String unique) {
        // Orientation is not set here. With a non-null root the layout goes into root, this
        // LinearLayout gets no children, and every field points into root's tree.
        super(context);
        initView(context, root);
    }

    @Override
    public void setPresenter(PassengerInfoPresenter presenter) {
        mPresenter = presenter;
        // Also hands the sub-passenger child view to the presenter, which works because every
        // constructor has already inflated the layout.
        mPresenter.bindView(subPassengerInfoView);
    }

    private void initView(Context context, ViewGroup root) {
        if (root == null) {
            initView(context);
        } else {
            inflateLayout(context, root);
        }
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflateLayout(context, this);
    }

    private void inflateLayout(Context context, ViewGroup root) {
        // Inflating with a non-null parent attaches the layout to root, so the findViewById calls
        // below search root's tree.
        inflate(context, R.layout.layout_gopick_passenger_info_normal, root);
        layoutRoot = root;
        statusInfoView = root.findViewById(R.id.status_info_view);

        statusMsg = root.findViewById(R.id.status_msg);
        tagFlowLayout = root.findViewById(R.id.tfl_tag_flow_layout);
        navTopGradientBg = root.findViewById(R.id.nav_top_gradient_bg);

        tripStatus = root.findViewById(R.id.trip_status);
        navTripStatus = root.findViewById(R.id.nav_trip_status);
        navTripStatusRightSpace = root.findViewById(R.id.nav_trip_status_right_space);

        toAddressView = root.findViewById(R.id.to_address);
        callPhoneButton = root.findViewById(R.id.btn_call_phone);

        // This resolves to the ViewStub; the banner views inside it are not yet in the tree.
        flowFreeStub = root.findViewById(R.id.flow_free_vs);

        callImLayout = root.findViewById(R.id.layout_call_im);
        imUnreadCountView = root.findViewById(R.id.view_num_im);

        moreOperateTv = root.findViewById(R.id.more_operate_tv);

        subPassengerInfoView = root.findViewById(R.id.view_subpassenger);

        // Top-to-bottom gradient from a translucent theme color to white
        int topColor = ColorUtil.getColorWithAlpha(AppConfigProvider.getInstance().getTintColor(), 0.15f);
        gradientBackground = DensityUtils.fillGradient(new GradientDrawable(),
                topColor, -1,
                GradientDrawable.Orientation.TOP_BOTTOM,
                DensityUtils.getPixelSize(R.dimen._15_dp),
                DensityUtils.getPixelSize(R.dimen._15_dp), 0, 0);

        statusInfoView.setBackground(gradientBackground);

        bindClickListeners();
    }

    @Override
    public void setNaving(boolean naving) {
        this.naving = naving;
        navTripStatus.setVisibility(naving ? VISIBLE : GONE);
        navTripStatusRightSpace.setVisibility(this.naving ? VISIBLE : GONE);

        // Re-applies the address visibility from the stored text, using the same empty check as
        // setToAddress, so a mode change keeps it consistent.
        if (!StringUtil.isEmpty(toAddressText)) {
            toAddressView.setVisibility(VISIBLE);
        } else {
            toAddressView.setVisibility(GONE);
        }

        // The gradient moves to the top bar while navigating
        navTopGradientBg.setBackground(this.naving ? gradientBackground : null);

        // Example: naving true leaves no visible tags or message, so the whole status container
        // goes GONE.
        updateVisibility();
    }


    @Override
    public void setMsgBoxTextVisibility(boolean isShow) {
        // Visibility is recomputed from naving and hasTags alone.
        updateVisibility();
    }

    @Override
    public void setTagsAndMessage(List<PassengerTagInfo> tagList, CharSequence message) {
        if (tagFlowLayout != null) {
            // hasTags changes only when the tag layout exists, so updateVisibility reads the value
            // from the previous call otherwise.
            hasTags = tagList != null && !tagList.isEmpty();

            List<TagItem> tagItemList = new ArrayList<>();
            if (tagList != null && !tagList.isEmpty()) {
                // PassengerTagInfo items are TagItems and are copied as they are. A null or empty
                // list leaves tagItemList empty, which clears the shown tags.
                tagItemList.addAll(tagList);
            }

            tagFlowLayout.setTags(tagItemList);
        }

        if (statusMsg != null) {
            // A null message shows as empty text.
            statusMsg.setText(message);
        }
        updateVisibility();
    }

    /**
     * Tags show only outside navigation and when present; the status message shows only
     * outside navigation. The status container is hidden when neither is visible.
     */
    private void updateVisibility() {
        // Example: naving false with no tags gives tags GONE, message VISIBLE and container
        // VISIBLE. Naving true makes both flags false, so the container goes GONE whatever the
        // tags are.
        boolean visibleTagLayout = !naving && hasTags;
        boolean visibleStatusMsg = !naving;

        if (tagFlowLayout != null) {
            tagFlowLayout.setVisibility(visibleTagLayout ? VISIBLE : GONE);
        }

        if (statusMsg != null) {
            statusMsg.setVisibility(visibleStatusMsg ? VISIBLE : GONE);
        }

        if (statusInfoView != null) {
            statusInfoView.setVisibility(visibleTagLayout || visibleStatusMsg ? VISIBLE : GONE);
        }
    }

    @Override
    public void setTripStatus(String status) {
        // A null or empty status leaves both labels with their previous text.
        if (StringUtil.isEmpty(status)) {
            return;
        }

        tripStatus.setText(status);
        // Both labels get the same text, so setNaving only changes which one is seen.
        navTripStatus.setText(status);
    }

    @Override
    public void setToAddress(String address) {
        // Stored so that setNaving can reapply the address visibility later.
        toAddressText = address;

        if (StringUtil.isEmpty(address)) {
            toAddressView.setVisibility(GONE);
        } else {
            toAddressView.setVisibility(VISIBLE);
        }
        navTripStatus.setVisibility(naving ? VISIBLE : GONE);
        navTripStatusRightSpace.setVisibility(naving ? VISIBLE : GONE);

        // The text is set even when it is empty, which clears the old address while the view is
        // hidden.
        toAddressView.setText(address);
    }

    private void bindClickListeners() {
        callPhoneButton.setOnClickListener(this);
        callImLayout.setOnClickListener(this);
        moreOperateTv.setOnClickListener(this);
    }

    @Override
    public void showFlowFree(String iconUrl, String text, int duration) {
        // A missing icon or text hides the banner instead of showing half of it.
        if (StringUtil.isEmpty(iconUrl) || StringUtil.isEmpty(text)) {
            hideFlowFreeIfDetached();
            return;
        }

        // On a ViewStub the first VISIBLE inflates the banner layout into the stub's place; later
        // calls only show it again.
        flowFreeStub.setVisibility(View.VISIBLE);

        // Looked up once after inflation through layoutRoot, then cached.
        if (flowFreeIcon == null) {
            flowFreeIcon = layoutRoot.findViewById(R.id.order_flow_free_iv);
        }

        if (flowFreeText == null) {
            flowFreeText = layoutRoot.findViewById(R.id.order_flow_free_tv);
        }

        // The same drawable is used while loading and when the load fails.
        Glide.with(getContext()).
                load(iconUrl).
                error(R.drawable.icon_person_center_default_menu).
                placeholder(R.drawable.icon_person_center_default_menu).
                into(flowFreeIcon);

        flowFreeText.setText(text);

        hideViewTask = new HideViewTask(this);
        // duration is in seconds. For example, 5 posts the hide task 5000 ms later, and 0 hides
        // the banner on the next run of the queue.
        ThreadUtil.runDelayed(hideViewTask, duration * 1000);
    }


    private void hideFlowFreeIfDetached() {
        // An inflated ViewStub has removed itself from its parent, so a null parent means the
        // banner exists and GONE is forwarded to it. Before inflation nothing is done, so hiding
        // never inflates the stub.
        if (flowFreeStub.getParent() == null) {
            flowFreeStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call_phone:
                // The current order id and status go into the contact tracking event before the
                // presenter handles the click.
                ServingStatus servingStatus = OrderServingService.getInstance().getServingInfo().getStatus();
                TripEndTrackUtil.trackContactClick("order_serving", servingStatus.getOrderId(), servingStatus.getStatus());

                mPresenter.onCallClicked();
                break;
            case R.id.layout_call_im:
                servingStatus = OrderServingService.getInstance().getServingInfo().getStatus();
                TripEndTrackUtil.trackContactClick("order_serving", servingStatus.getOrderId(), servingStatus.getStatus());
                mPresenter.onImClicked();
                break;
            case R.id.more_operate_tv:
                NOrderInfo nOrderInfo;
                // If reading the order info throws, the stack trace is printed and the click ends
                // without opening the page or tracking the event.
                try {
                    nOrderInfo = OrderInfoProvider.getOrderInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("params_oid", nOrderInfo.mOrderId);
                // The context is cast to PageNavigationListener, so this view must live in a
                // context that implements it, or the cast throws.
                PageNavigator.open(SubTravelDetailPage.class, bundle, (PageNavigationListener) getContext());
                EventTracker.getInstance().trackEvent("order_serving_more_ck");
                break;
            default:
                break;
        }
    }

    @Override
    public void setIMSessionId(long sessionId) {
        imUnreadCountView.setSessionId(sessionId);
    }

    @Override
    public void clearIMUnreadCount() {
        // Resets the badge to zero on this view only.
        imUnreadCountView.setUnreadCount(0);
    }

    @Override
    public void bindContactButtons(IMServiceProvider.ContactBtnControlInfo control) {
        // Hands the IM layout, its badge and this click listener to the binder, together with a
        // callback that does nothing.
        ContactButtonBinder.bind(callImLayout,
                imUnreadCountView,
                this,
                control,
                new Runnable() {
                    @Override
                    public void run() {

                    }
                });
    }

    @Override
    public void showNoticeBanner(String tips, String tagName, int tagColor) {
    }

    /**
     * Hides the flow-free banner; holds the view weakly so a pending post does not leak it.
     */
    private static class HideViewTask implements Runnable {
        /**
         * Held weakly so the view can be collected while the task is pending; in that case run
         * returns without doing anything.
         */
        private WeakReference<PassengerInfoView> infoView;

        public HideViewTask(PassengerInfoView v) {
            infoView = new WeakReference<>(v);
        }

        @Override
        public void run() {
            PassengerInfoView pInfoView = infoView.get();
            if (pInfoView == null) {
                return;
            }
            if (pInfoView.flowFreeStub != null) {
                pInfoView.flowFreeStub.setVisibility(View.GONE);
            }
            // Removes any remaining post of this same task from ThreadUtil's queue.
            ThreadUtil.removeCallbacks(this);
        }
    }

    @Override
    public View getView() {
        // The card itself serves as the BaseView's view.
        return this;
    }

    @Override
    public void setCancelBtnVisibility(int visibility) {

    }
}
