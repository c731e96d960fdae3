/*
 * Drives the hot-map screen's overlay UI: it binds widgets from an inflated view, turns their
 * clicks into HotMapActionListener events, and fills the bottom navigation card and top news
 * banner from an XHotMapInfo response. The host must call onViewCreated first, because every bind
 * and show method reaches the widget fields set there. Most of them check rootView or the target
 * container before touching views, but some paths do not. The card shows either its content area
 * or its error area, never both, and each render first clears the dynamic label and ext-info rows.
 * Subscribing to hot-map results goes through HotMapServiceManager using the callback stored by
 * setServiceCallback.
 */
package com.didi.sdk.foundation.map.hotmap;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.DestinationModeService;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.HotMapServiceManager;
import com.didi.sdk.business.api.MapServiceProvider;
import com.didi.sdk.foundation.map.R;
import com.didi.sdk.foundation.map.hotmap.color.ColorUtils;
import com.didi.sdk.foundation.map.hotmap.listener.HotMapCallback;
import com.didi.sdk.foundation.map.hotmap.listener.HotMapViewListener;
import com.didi.sdk.foundation.map.hotmap.mode.XHotMapInfoResponse;
import com.didi.sdk.foundation.map.widgets.LabelGroup;
import com.didi.sdk.foundation.tools.DensityUtils;
import com.didi.sdk.tools.utils.ScreenUtil;
import com.didi.sdk.tools.utils.StringUtils;
import com.didi.sdk.tools.widgets.KfTextView;
import com.didi.sdk.tools.widgets.NetImageView;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.List;

public class HotMapCardView  implements
        View.OnClickListener, HotMapViewListener {
    /**
     * Serves both resource lookups and, in subscribeHotMap, a cast to FragmentActivity, so it must
     * be a FragmentActivity when subscribing.
     */
    private final Context context;
    /**
     * Read on every click, so replacing it with handleListener takes effect on the next tap; while
     * it is null, clicks are dropped.
     */
    private HotMapActionListener actionListener;
    private View rootView;
    /**
     * Only unsubscribed calls pass the gate in subscribeHotMap; that method leaves it false after
     * subscribing.
     */
    public boolean isRequesting = false;
    private final float startPadding = 5;
    private final float endPadding = 15;
    private ImageView roadButton;
    private ImageView refreshButton;
    private ImageView zoomBackButton;
    private LinearLayout navIconContainer;
    private RelativeLayout overlayLayout;
    private RelativeLayout hotMapLayout;
    private KfTextView onlineStatusText;
    private View footerView;
    private LinearLayout cardLayout;
    private LinearLayout navCardContent;
    private LinearLayout navCardErrorContainer;
    private KfTextView navErrorNameText;
    private KfTextView navErrorTipText;
    private KfTextView distanceText;
    private KfTextView locationText;
    private KfTextView locationTipText;
    private LinearLayout navExtContainer;
    private LabelGroup labelContainer;
    private FrameLayout backContainer;
    private View placeholderView;
    private boolean isPending;
    private boolean isDirty;
    /**
     * Set by setServiceCallback; subscribeHotMap does nothing while it is null.
     */
    private MapServiceProvider.ServiceCallback serviceCallback;
    private com.didichuxing.apollo.sdk.observer.eightyonefukxue apolloObserver;
    private View newsBroadcastLayout;
    private NetImageView newsBroadcastIcon;
    private KfTextView newsBroadcastText;


    public HotMapCardView(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; only the five ids registered in bindViews reach here, and
        // each maps to one listener method.
        int id = v.getId();
        if (id == R.id.hot_map_road) {
            // Copied to a local so the null check and the call use the same reference.
            HotMapActionListener listener = this.actionListener;
            if (listener != null) {
                listener.onRoadClick();
            }
        } else if (id == R.id.hot_map_refresh) {
            HotMapActionListener listener = this.actionListener;
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (id == R.id.hot_map_zoom_back) {
            HotMapActionListener listener = this.actionListener;
            if (listener != null) {
                listener.onZoomBack();
            }
        } else if (id == R.id.nav_icon_container) {
            HotMapActionListener listener = this.actionListener;
            if (listener != null) {
                listener.onNavClick();
            }
        } else if (id == R.id.back_container) {
            HotMapActionListener listener = this.actionListener;
            if (listener != null) {
                listener.onBackClick();
            }
        }
    }

    @Override
    public void onViewCreated(View view) {
        // Order matters: views are bound before onViewsBound runs, and bindViews also applies the
        // status-bar margins and the initial online text.
        clearViews();
        bindViews(view);
        onViewsBound();
    }

    /**
     * 设置listener
     */
    public void handleListener(HotMapActionListener actionListener) {
        // May be null, in which case onClick ignores all buttons.
        this.actionListener = actionListener;
    }



    //region 生命周期方法
    @Override
    public void onStart() {
        // Reports this card to Omega as a resumed fragment on each start.
        OmegaSDK.fireFragmentResumed(this);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {

    }
    //endregion

    private void bindViews(View view) {
        // rootView is the marker other methods test to see whether views have been bound.
        rootView = view;
        roadButton = view.findViewById(R.id.hot_map_road);
        refreshButton = view.findViewById(R.id.hot_map_refresh);
        zoomBackButton = view.findViewById(R.id.hot_map_zoom_back);
        navIconContainer = view.findViewById(R.id.nav_icon_container);
        onlineStatusText = view.findViewById(R.id.tv_online);
        navCardContent = rootView.findViewById(R.id.nav_card_content);
        navCardErrorContainer = rootView.findViewById(R.id.nav_card_content_error);
        navErrorNameText = rootView.findViewById(R.id.nav_error_name);
        navErrorTipText = rootView.findViewById(R.id.nav_error_tip);
        distanceText = rootView.findViewById(R.id.distance_tv);
        locationText = rootView.findViewById(R.id.location_tv);
        locationTipText = rootView.findViewById(R.id.location_tip);
        navExtContainer = rootView.findViewById(R.id.nav_ext_container);
        labelContainer = rootView.findViewById(R.id.label_container);
        backContainer = rootView.findViewById(R.id.back_container);
        newsBroadcastLayout = rootView.findViewById(R.id.ll_news_broadcast);
        newsBroadcastIcon = rootView.findViewById(R.id.iv_news_broadcast_icon);
        newsBroadcastText = rootView.findViewById(R.id.tv_news_broadcast);
        // This object is the single click handler; onClick tells the sources apart by id.
        roadButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        zoomBackButton.setOnClickListener(this);
        navIconContainer.setOnClickListener(this);
        backContainer.setOnClickListener(this);
        // Must run after the lookups above, since it reads the layout params of onlineStatusText
        // and backContainer.
        adjustTopMargins();
        updateOnlineStatus();
    }

    private void onViewsBound() {
    }

    /**
     * Adds the status bar height to the existing top margins so the online label and back button
     * sit below the status bar. Each call adds again: with a 24 px status bar and a 10 px margin,
     * one call gives 34 and a second gives 58, so call it once per bound view.
     */
    public void adjustTopMargins() {
        RelativeLayout.LayoutParams onlineParams = (RelativeLayout.LayoutParams) onlineStatusText.getLayoutParams();
        onlineParams.topMargin += ScreenUtil.getStatusBarHeight();
        RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backContainer.getLayoutParams();
        backParams.topMargin += ScreenUtil.getStatusBarHeight();
    }

    private void clearViews() {
    }
    /**
     * 更新在线状态
     */
    public void updateOnlineStatus() {
        // Returns quietly when views are not bound yet, so it is safe to call before
        // onViewCreated.
        if (onlineStatusText != null && context != null) {
            // 更新外层UI
            if (DriverStateService.getInstance().isOnline()) {
                // An online driver with a named destination sees the destination-listening text
                // instead of the plain online text.
                if (!StringUtils.isEmpty((CharSequence) DestinationModeService.getInstance().getDestination().getName())) {
                    onlineStatusText.setText(
                            context.getResources().getString(R.string.hot_map_fragment_destination_listening_text));
                } else {
                    onlineStatusText.setText(context.getResources().getString(R.string.hot_map_fragment_online_text));
                }
                onlineStatusText.setBackground(
                        context.getResources().getDrawable(R.drawable.bg_hot_map_online_tv));
                // Online uses the app tint color, offline uses white text on the offline
                // background.
                onlineStatusText.setTextColor( AppConfigProvider.getInstance().getTintColor());
            } else {
                onlineStatusText.setText(context.getResources().getString(R.string.hot_map_fragment_offline_text));
                onlineStatusText.setBackground(
                        context.getResources().getDrawable(R.drawable.bg_hot_map_offline_tv));
                onlineStatusText.setTextColor(context.getResources().getColor(R.color.color_white));
            }
        }
    }

    /**
     * 设置热点图显示状态
     */
    public void setOverlayVisibility(int visibility) {
        // Only View.GONE (8) and View.VISIBLE (0) are applied, and only when overlayLayout exists;
        // any other value, such as INVISIBLE, or a null layout returns without change.
        if (overlayLayout == null || 8 != visibility) {
            if (overlayLayout != null && visibility == 0 ) {
                overlayLayout.setVisibility(visibility);
            } else {
                return;
            }
        } else {
            overlayLayout.setVisibility(visibility);
        }
    }

    /**
     * 底部卡片请求后绑定信息
     *
     * @param info 热点图信息
     */
    public void bindHotMapInfo(
            XHotMapInfoResponse.XHotMapInfo info) {
        // The rootView check guards only this branch; the else branch and bindTopBanner touch
        // views directly, so the views must be bound before calling.
        if (info.dispCenter != null && rootView != null) {
            navCardContent.setVisibility(View.VISIBLE);
            navCardErrorContainer.setVisibility(View.GONE);
            XHotMapInfoResponse.XHotMapInfo.DispCenter center = info.dispCenter;
            // Type 1 means a usable hot spot and fills the normal card; any other type shows the
            // error area with the server's name and tip.
            if (center.type == 1) {
                navCardContent.setVisibility(View.VISIBLE);
                // Each optional line is hidden when its text is empty, so the card shrinks instead
                // of showing blank rows.
                if (!StringUtils.isEmpty((CharSequence) center.name)) {
                    locationText.setVisibility(View.VISIBLE);
                    locationText.setText(center.name);
                } else {
                    locationText.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty((CharSequence) center.extTile)) {
                    locationTipText.setVisibility(View.VISIBLE);
                    locationTipText.setText(
                            StringUtils.highlight(center.extTile,
                                    "#FE7009"));
                } else {
                    locationTipText.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty((CharSequence) center.distDesc)) {
                    distanceText.setVisibility(View.VISIBLE);
                    distanceText.setText(center.distDesc);
                } else {
                    distanceText.setVisibility(View.GONE);
                }
                renderLabels(labelContainer, center.labels);
                renderExtInfos(navExtContainer, center.extInfos);
            } else { // 不可用热力图
                navCardContent.setVisibility(View.GONE);
                navCardErrorContainer.setVisibility(View.VISIBLE);
                // Texts are only overwritten when non-empty, so an empty field keeps whatever the
                // error views showed before.
                if (!StringUtils.isEmpty((CharSequence) center.name)) {
                    navErrorNameText.setText(center.name);
                }
                if (!StringUtils.isEmpty((CharSequence) center.extTile)) {
                    navErrorTipText.setText(center.extTile);
                }
            }

        } else { // 不可用热力图
            navCardContent.setVisibility(View.GONE);
            navCardErrorContainer.setVisibility(View.VISIBLE);

        }
        // Runs in every case, so the banner refreshes even when the card falls back to its error
        // state.
        bindTopBanner(info);
    }

    /**
     * 头部顶部banner刷新
     */
    public void bindTopBanner(XHotMapInfoResponse.XHotMapInfo info) {
        XHotMapInfoResponse.XHotMapInfo.TopBanner banner = info.topBanner;
        // The banner is shown only when it has a non-empty title; a missing banner or empty title
        // hides it.
        if (banner != null && !StringUtils.isEmpty((CharSequence) banner.title)) {
            newsBroadcastLayout.setVisibility(View.VISIBLE);

            // The gradient is applied only when both colors are present; otherwise the previous or
            // layout background stays.
            if (!StringUtils.isEmpty((CharSequence) banner.backgroundColor) &&
                    !StringUtils.isEmpty((CharSequence) banner.backgroundColorEnd)) {
                // Both ends use full opacity, alpha 1.0, and run left to right with 13 dp corners.
                int[] colors = {
                        ColorUtils.withAlpha(banner.backgroundColor, 1.0f),
                        ColorUtils.withAlpha(banner.backgroundColorEnd, 1.0f)
                };
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                drawable.setCornerRadius(DensityUtils.dp2pxFloat(13f));
                newsBroadcastLayout.setBackground(drawable);
            }
            if (!StringUtils.isEmpty((CharSequence) banner.icon)) {
                // Glide shows the placeholder while loading and also on failure, so the icon slot
                // is never empty.
                Glide.with(newsBroadcastIcon).load(
                                banner.icon)
                        .placeholder(R.drawable.icon_broadcast_place_holder)
                        .error(R.drawable.icon_broadcast_place_holder)
                        .into(newsBroadcastIcon);
            } else {
                newsBroadcastIcon.setImageResource(R.drawable.icon_broadcast_place_holder);
            }
            // Parts of the title are highlighted in the theme color from AppConfigProvider.
            newsBroadcastText.setText(
                    StringUtils.highlight(banner.title,
                            AppConfigProvider.getInstance().getThemeColorHex()));
        } else {
            newsBroadcastLayout.setVisibility(View.GONE);
        }
    }

    public void renderLabels(ViewGroup container, List<XHotMapInfoResponse.XHotMapInfo.Label> labels) {
        if (container == null) return;
        // Clears the rows from the last render first, so repeated binds replace labels instead of
        // appending.
        container.removeAllViews();
        if (labels != null && labels.size() > 0) {
            container.setVisibility(View.VISIBLE);
            for (XHotMapInfoResponse.XHotMapInfo.Label label : labels) {
                // Inflated with attachToRoot false so each row is added explicitly, and only when
                // it has a description.
                View labelView = LayoutInflater.from(container.getContext()).inflate(R.layout.main_hot_map_label, container, false);
                ImageView iv = labelView.findViewById(R.id.label_icon);
                KfTextView tv = labelView.findViewById(R.id.label_text);
                // Labels with an empty desc are dropped: with three labels where one has no desc,
                // two rows are added. If every desc is empty, the container stays visible but
                // holds no rows.
                if (!StringUtils.isEmpty((CharSequence) label.desc)) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(label.desc);
                    if (!StringUtils.isEmpty((CharSequence) label.icon)) {
                        iv.setVisibility(View.VISIBLE);
                        Glide.with(container.getContext()).load(label.icon).into(iv);
                    } else {
                        iv.setVisibility(View.GONE);
                    }
                    // As with the banner, a gradient background needs both colors; otherwise the
                    // row keeps its layout background.
                    if (!StringUtils.isEmpty((CharSequence) label.colorStart) && !StringUtils.isEmpty((CharSequence) label.colorEnd)) {
                        int[] colors = {
                                ColorUtils.withAlpha(label.colorStart, 1.0f),
                                ColorUtils.withAlpha(label.colorEnd, 1.0f)
                        };
                        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                        drawable.setCornerRadius(DensityUtils.dp2pxFloat(13f));
                        labelView.setBackground(drawable);
                    }
                    container.addView(labelView);
                } else {
                    tv.setVisibility(View.GONE);
                }
            }
        } else {
            // A null or empty list hides the whole container.
            container.setVisibility(View.GONE);
        }
    }

    public void renderExtInfos(ViewGroup container, List<XHotMapInfoResponse.XHotMapInfo.ExtInfo> extInfos) {
        if (container == null) return;
        container.removeAllViews();
        // Unlike labels, every entry gets a row; an empty desc or num leaves that text as set in
        // the row layout.
        if (extInfos != null && extInfos.size() > 0) {
            container.setVisibility(View.VISIBLE);
            for (XHotMapInfoResponse.XHotMapInfo.ExtInfo extInfo : extInfos) {
                View extView = LayoutInflater.from(container.getContext())
                        .inflate( R.layout.activity_hot_map_ext_info, container, false);
                KfTextView name = extView.findViewById(R.id.ext_name);
                KfTextView value = extView.findViewById(R.id.ext_value);
                if (!StringUtils.isEmpty((CharSequence) extInfo.desc)) name.setText(extInfo.desc);
                if (!StringUtils.isEmpty((CharSequence) extInfo.num))  value.setText(extInfo.num);
                container.addView(extView);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private void handleCallback(HotMapCallback callback) {

    }

    /**
     * 订阅热力图请求结果
     */
    public void subscribeHotMap() {
        // Subscribes only when not already requesting and when both a callback and a context
        // exist; the context cast throws ClassCastException unless it is a FragmentActivity.
        if (!isRequesting) {
            if (serviceCallback != null && context != null) {
                HotMapServiceManager.getInstance()
                        .subscribe((FragmentActivity) context, serviceCallback);
                isRequesting = false;
            }
        }
    }


    /**
     * 道路按钮图标切换
     */
    public void setRoadOpen(Boolean open) {
        // open is unboxed here, so a null Boolean throws NullPointerException.
        if (open) {
            roadButton.setImageResource(R.drawable.hot_map_road_open);
        } else {
            roadButton.setImageResource(R.drawable.hot_map_road);
        }
    }

    /**
     * 底部卡片 抽取数据失败情况
     */
    public void showNavCardError() {
        // Shows the card's error area with generic resource strings, not the server's texts that
        // bindHotMapInfo would use.
        if (rootView != null) {
            navCardContent.setVisibility(View.GONE);
            navCardErrorContainer.setVisibility(View.VISIBLE);
            navErrorNameText.setText(
                    rootView.getContext().getResources().getString(R.string.hot_map_fragment_nav_card_error_name));
            navErrorTipText.setText(
                    rootView.getContext().getResources().getString(R.string.hot_map_fragment_nav_card_error_tip));
        }
    }


    public void onMapScaleChanged(float curScale, boolean zooming, float finalScale) {
    }

    public void onStatusChanged(int status, HotMapCallback callback) {

    }

    /**
     * 热点图请求回调
     */
    public void setServiceCallback(MapServiceProvider.ServiceCallback callback) {
        // Must be set before subscribeHotMap, which skips subscribing while this is null.
        serviceCallback = callback;
    }

    public interface ResultCallback {
        void onResult(String result, int code);
    }

    /**
     * Receives the clicks that onClick routes by view id, one method per registered button or
     * container.
     */
    public interface HotMapActionListener {
        void onRefresh();
        void onZoomBack();
        void onNavClick();
        void onRoadClick();
        void onBackClick();

    }
}
