/*
 * Bottom-anchored dialog card for a speed order pushed through an Intent. tryShow parses the
 * intent into TopSpeedInfo, and show then requests the card data. Only a response with errno 0,
 * arriving while the fragment manager can still commit, creates the fragment; the response goes in
 * as an argument and the request token into cardToken. onCreateView styles the window, records the
 * display and binds the order. bindOrder fills the views, speaks the play text and starts a
 * 5-second auto-close. Dismissal or view destruction cancels the token's request and the pending
 * auto-close.
 */
package com.didi.sdk.business.broadorder.view.speedordercard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.didi.sdk.business.api.EventTracker;
import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.broadorder.R;
import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.business.broadorder.OrderRequester;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.broadorder.model.NOrderCardResponse;
import com.didi.sdk.business.broadorder.model.TopSpeedInfo;
import com.peltelin.driver.ui.tag.CustomTagFlowLayout;
import com.didi.sdk.business.broadorder.view.view.OrderCardInfoView;
import com.didi.sdk.business.broadorder.view.view.OrderKeyInfoAreaView;
import com.didi.sdk.business.view.FragmentDialogHelper;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.tools.CardDisplayTracker;
import com.didi.sdk.foundation.tools.DensityUtils;
import com.didi.sdk.tools.utils.ActivityUtils;
import com.peltelin.driver.util.StringUtil;
import com.didi.sdk.tools.utils.ThreadUtil;
import com.didi.sdk.tools.utils.ColorUtil;
import com.didi.sdk.tools.widgets.NetImageView;
import com.didi.sdk.tools.widgets.RoundImageView;
import com.didi.sdk.tools.widgets.tag.TagItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeedOrderCardFragment extends DialogFragment {

    private static final String TAG = "SpeedOrderCardFragment ->";
    private static final int AUTO_CLOSE_SECONDS = 5;
    /**
     * The token of the request that produced this card; the card cancels only that request.
     */
    private Object cardToken;
    /**
     * Bundle key under which show stores the whole NOrderCardResponse for onCreateView to read
     * back.
     */
    public static final String ARG_DATA = "data";

    /**
     * Held as one fixed instance so the same reference can be posted and later removed;
     * removeCallbacks matches by identity.
     */
    private final Runnable autoCloseRunnable;

    private RoundImageView titleBgView;
    private OrderKeyInfoAreaView keyInfoArea;
    private OrderCardInfoView ordinaryArea;
    private NetImageView commissionIcon;
    private CustomTagFlowLayout tagFlowLayout;

    public SpeedOrderCardFragment() {
        autoCloseRunnable = this::closeSelf;
    }

    private void closeSelf() {
        // Dismisses through FragmentDialogHelper, which also triggers onDismiss and its cleanup.
        FragmentDialogHelper.getInstance().dismiss(SpeedOrderCardFragment.this);
    }

    /**
     * 如果shouldShow, 那么show出来
     */
    public static boolean tryShow(FragmentActivity activity, Intent intent) {
        // A true result only means a card request was sent; the card itself appears later, and
        // only if the response succeeds.
        if (intent == null) {
            return false;
        }

        TopSpeedInfo tag = BroadOrderManager.getInstance().parseTopSpeedInfo(intent);
        if (tag == null) {
            return false;
        }
        show(activity.getSupportFragmentManager(), tag.getOrderId(),tag.getPushContent(), tag.getLegoPush());

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style must be set in onCreate, before the dialog is built in onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CenterDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (null != dialog) {
            // Touches outside the card do not dismiss it; it closes by its own logic or the
            // auto-close timer.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (null != window) {
                //设置背景透明
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                //取消内边框
                window.getDecorView().setPadding(0, 0, 0, 0);

                WindowManager.LayoutParams wlp = window.getAttributes();
                // Anchors the card to the bottom edge at full screen width.
                wlp.gravity = Gravity.BOTTOM;
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(wlp);
            }
        }

        super.onCreateView(inflater, container, savedInstanceState);

        // Tracker state is cleared before this card registers itself; onDestroyView reports the
        // matching hide with the same value.
        CardDisplayTracker.getInstance().reset();
        CardDisplayTracker.getInstance().onShow(2);

        View root = inflater.inflate(R.layout.fragment_ordershow_layout, container, false);
        titleBgView = root.findViewById(R.id.broad_order_title_bg);
        keyInfoArea = root.findViewById(R.id.broad_order_show_order_key_info);
        ordinaryArea = root.findViewById(R.id.broad_order_show_order_ordinary_area);
        commissionIcon = root.findViewById(R.id.broad_order_free_commission_iv);
        tagFlowLayout = root.findViewById(R.id.tfl_tag_flow_layout);
        Bundle args = getArguments();
        if (args != null) {
            Serializable nOrderCardResponse = args.getSerializable(ARG_DATA);
            // A null argument passes the cast and is caught by the check below. In that case
            // nothing is bound and no auto-close is scheduled.
            NOrderCardResponse orderCardResponse = (NOrderCardResponse) nOrderCardResponse;
            if (orderCardResponse == null || orderCardResponse.data == null) {
                LogService.getInstance().info(TAG + "SpeedOrderCardFragment data error");
            } else {
                BroadOrder orderCardBean = orderCardResponse.data;
                bindOrder(orderCardBean, root);
            }
        }

        return root;
    }

    private void bindOrder(BroadOrder orderCardBean, View root) {
        trackOrderShow(orderCardBean.getOrderId());
        // Falls back to a drawn gradient when there is no title image URL or the activity is
        // unusable, so Glide is never given an unavailable activity. The gradient runs top to
        // bottom, from the theme tint at 0.15 alpha to opaque white.
        if (StringUtil.isEmpty(orderCardBean.mTitleBg) || ActivityUtils.isUnavailable(getActivity())) {
            int color = ColorUtil.getColorWithAlpha(AppConfigProvider.getInstance().getTintColor(), 0.15f);

            GradientDrawable gradientDrawable = DensityUtils.fillGradient(
                    new GradientDrawable(),
                    color, 0xFFFFFFFF,
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    DensityUtils.dp2pxFloat(12.0f),
                    DensityUtils.dp2pxFloat(12.0f),
                    0,
                    0);

            titleBgView.setBackground(gradientDrawable);
        } else {
            Glide.with(getActivity()).load(orderCardBean.mTitleBg).into(titleBgView);
            titleBgView.setVisibility(View.VISIBLE);
        }

        keyInfoArea.bindData(orderCardBean.mKeyPointInfo);

        ordinaryArea.bind(orderCardBean);

        PendingRequestManager.getInstance().speak(orderCardBean.mPlayTxt, 3);
        // tagInfo may be null; the icon is then hidden. It is also hidden when the URL is empty or
        // the activity is unavailable.
        if (StringUtil.isEmpty((orderCardBean.tagInfo != null ? orderCardBean.tagInfo.tagIconUrl : null))
                || ActivityUtils.isUnavailable(getActivity())) {
            commissionIcon.setVisibility(View.GONE);
        } else {
            commissionIcon.setVisibility(View.VISIBLE);
            commissionIcon.setImageUrl(orderCardBean.tagInfo.tagIconUrl);
        }

        // Always passes a non-null list, empty when the order carries no tags.
        List<TagItem> tagList = new ArrayList<>();
        if (orderCardBean.tagEntities != null && !orderCardBean.tagEntities.isEmpty()) {
            tagList.addAll(orderCardBean.tagEntities);
        }
        tagFlowLayout.setTags(tagList);

        // Scheduled last, so the 5-second countdown starts only once every view is bound.
        scheduleAutoClose();
    }

    private void trackOrderShow(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        EventTracker.getInstance().trackShow(this, params);
    }

    private void scheduleAutoClose() {
        // 5 × 1000L = 5000 ms. The long literal keeps the product in long arithmetic.
        ThreadUtil.runDelayed(autoCloseRunnable, AUTO_CLOSE_SECONDS * 1000L);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both dismissal and view destruction cancel the request and the timer, so the cleanup
        // runs whichever path ends the card.
        OrderRequester.cancel(cardToken);

        ThreadUtil.removeCallbacks(autoCloseRunnable);
    }

    @Override
    public void onDestroyView() {
        // cardToken is set only in show and is not kept in the arguments. An instance recreated by
        // the system therefore passes null here.
        OrderRequester.cancel(cardToken);

        ThreadUtil.removeCallbacks(autoCloseRunnable);

        CardDisplayTracker.getInstance().onHide(2);
        super.onDestroyView();
    }

    private static void show(final FragmentManager m, String orderId, String pushContent, final int isLegoPush) {
        LogService.getInstance().info(TAG + "dOrderCard request");

        // The single-element array lets the anonymous callback read a token that is assigned only
        // after requestOrderCard returns.
        final Object[] token = new Object[1];
        token[0] = OrderRequester.requestOrderCard(orderId, isLegoPush, pushContent, new NetCallback<NOrderCardResponse>() {
            @Override
            public void onFailure(String url, BaseNetResponse error) {
                LogService.getInstance().info(TAG + "dOrderCard response error");
            }

            @Override
            public void onSuccess(String url, NOrderCardResponse nOrderCardResponse) {
                LogService.getInstance().info(TAG + "dOrderCard response successfully");
                // A null response or any non-zero errno is logged and no card is shown.
                if (nOrderCardResponse != null && nOrderCardResponse.errno == 0) {
                    // only show while the fragment manager can still commit
                    if (!m.isStateSaved()) {
                        SpeedOrderCardFragment fragment = new SpeedOrderCardFragment();
                        fragment.cardToken = token[0];
                        Bundle data = new Bundle();
                        data.putSerializable(ARG_DATA, nOrderCardResponse);
                        fragment.setArguments(data);
                        FragmentDialogHelper.getInstance().show(m, fragment);
                    }
                } else {
                    LogService.getInstance().info(TAG + "gopick ResponseOrderCard onReceiveResponse data error------");
                }
            }
        });
    }

}
