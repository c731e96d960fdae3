/*
 * Renders the driver safety dashboard inside a dialog fragment. initView wires the close button
 * and two view stubs and, when a cached driver response exists for this dialog's cache key,
 * renders it at once through onSuccess, while the presenter from createPresenter fetches fresh
 * data. onSuccess inflates the content stub once, then rebuilds a tool grid from response.tools
 * and a call grid from response.shieldInfos; onFailure swaps in the error area. Tool subtitles
 * become link views that notify the event listener and set mNeedRefreshData, with a Glide-loaded
 * icon drawn to the right of their text.
 */
package com.dalterio.sdk.safetyguard.ui.driver;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalterio.sdk.safetyguard.R;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.net.BaseDashBoardResponse;
import com.dalterio.sdk.safetyguard.net.driver.bean.DrvClickBean;
import com.dalterio.sdk.safetyguard.net.driver.bean.DrvToolsBean;
import com.dalterio.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogFragment;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.dalterio.sdk.safetyguard.ui.base.PDCallAdapter;
import com.dalterio.sdk.safetyguard.util.SgLog;
import com.dalterio.sdk.safetyguard.util.SgUtil;
import com.dalterio.sdk.safetyguard.util.UiUtil;

import java.util.List;

public class DrvMainDialog extends BaseDialogFragment<DrvDashboardResponse> {
    private static final String TAG = "DrvMainDialog";
    private GridLayout                  mGridLayout;
    /**
     * Both areas are inflated lazily; the content stub is inflated at most once, in onSuccess.
     */
    private ViewStub                    mErrorLayoutStub, mContentLayoutStub;

    private View                        mClose;
    private View                        mRightButtonImage;
    /**
     * Null until the first onSuccess, then reused by every later success.
     */
    private View                        mContentView;

    @Override
    protected int getContentRes() {
        return R.layout.op_sg_drv_dialog;
    }

    @Override
    protected void initView(View rootView) {
        mClose = rootView.findViewById(R.id.sg_driver_close);
        mErrorLayoutStub = rootView.findViewById(R.id.sg_driver_error_stub);
        mContentLayoutStub = rootView.findViewById(R.id.sg_driver_content_stub);


        mClose.setOnClickListener(this);
        UiUtil.expandViewTouchDelegate(mActivity, mClose, 10, 10, 20, 20);
        setMainBGColor(R.color.sg_driver_dashboard_bg);

        // The cache is consulted only when scene parameters exist, and a cached entry of another
        // response type is ignored.
        if (mSceneParametersCallback != null) {
            BaseDashBoardResponse cacheData = SafetyGuardCore.getInstance()
                .getDashboardResponseFromCache(SgUtil.getCacheKey(this));
            if (cacheData instanceof DrvDashboardResponse) {
                SgLog.d(TAG, " onDialogShowed use cache!");
                onSuccess((DrvDashboardResponse) cacheData);
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams getContentLayoutParms() {
        ViewGroup.LayoutParams params = super.getContentLayoutParms();
        // Height is forced to fill the parent, overriding whatever the base class returned.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return params;
    }

    @Override
    public void onClick(View view) {
        if (view == mClose) {
            this.dismissWithAnimation();
        } else if (view == mRightButtonImage) {
            // mRightButtonImage stays null until content is inflated, so this branch cannot match
            // before the first success.
            mSafetyEventListener.onCallClick(1, "110");
        }
    }

    @Override
    protected void onSuccess(DrvDashboardResponse response) {
        SgLog.e("", "  onSuccess() **************");
        // Hides an error area left by an earlier failure.
        mErrorLayoutStub.setVisibility(View.GONE);
        // The stub's parent is checked because a ViewStub can be inflated only once; a second
        // success (cache then network) reuses the inflated content and refreshes its data.
        if (mContentLayoutStub.getParent() != null) { // inflate 后该view会从parent中剥离
            mContentView = mContentLayoutStub.inflate();
            mContentView.setVisibility(View.VISIBLE);

            mGridLayout = mContentView.findViewById(R.id.sg_driver_grid);

            mRightButtonImage = mContentView.findViewById(R.id.sg_driver_alarm_image);
            mRightButtonImage.setOnClickListener(this);
        }
        // These lookups run on every success, so both grids reflect the latest response.
        LinearLayout offline = mContentView.findViewById(R.id.sg_driver_alarm_offline);


        GridView gridView = mContentView.findViewById(R.id.grid);
        // A fresh adapter per call keeps items from an earlier response out of the call grid.
        PDCallAdapter pdCallAdapter = new PDCallAdapter(0, mSafetyEventListener);
        gridView.setAdapter(pdCallAdapter);
        refreshGridlayout(response.tools);
        mShieldInfos = response.shieldInfos;
        // Example: one shield entry gives a single column; null, zero, two or more entries give
        // two columns.
        gridView.setNumColumns(mShieldInfos != null && mShieldInfos.size() == 1 ? 1 : 2);
        pdCallAdapter.notifyData(mShieldInfos);
        // The call grid and the offline notice are mutually exclusive: a null or empty list hides
        // the grid and shows the notice.
        gridView.setVisibility(mShieldInfos != null && mShieldInfos.size() > 0 ? View.VISIBLE : View.GONE);
        offline.setVisibility(mShieldInfos == null || mShieldInfos.size() <= 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onFailure() {
        SgLog.e("", "  onFailure() **************");
        // Making the error stub visible inflates it on first use.
        mErrorLayoutStub.setVisibility(View.VISIBLE);
        mContentLayoutStub.setVisibility(View.GONE);
    }

    @Override
    protected BaseDialogInterface.Presenter createPresenter() {
        return new DrvDialogPresenter(this);
    }

    @Override
    protected int getDirection() {
        return 2;
    }

    @Override
    protected void onDialogShowed() {
    }

    /**
     * 刷新 grid
     */
    private void refreshGridlayout(List<DrvToolsBean> tools) {
        // Returns early, leaving any existing tiles in place, for a null or empty list or before
        // content has been inflated.
        if (tools == null || tools.isEmpty() || mGridLayout == null) {
            return;
        }
        // Old tiles are cleared so a cached render followed by a network render does not duplicate
        // them.
        if (mGridLayout.getChildCount() > 0) {
            mGridLayout.removeAllViews();
        }

        for (int i = 0; i < tools.size(); i++) {
            // attachToRoot is false so the tile gets grid layout params but is added only if it
            // has a title.
            RelativeLayout item = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.op_sg_drv_item, mGridLayout,
                false);
            TextView title = item.findViewById(R.id.sg_driver_item_title);
            TextView status = item.findViewById(R.id.sg_driver_item_status);
            TextView subTitle = item.findViewById(R.id.sg_driver_bottom_desc);
            final DrvToolsBean tool = tools.get(i);
            // Tools without a title are skipped and their inflated tile is discarded.
            if (!TextUtils.isEmpty(tool.title)) { // 先title
                title.setText(tool.title);
                title.setTextColor(UiUtil.transformColor(mActivity,
                    tool.titleColor, R.color.sg_driver_title_color_def));
                // 处理 title 右边状态
                if (tool.showStatusDesc && !TextUtils.isEmpty(tool.statusDesc)) {
                    status.setText(tool.statusDesc);
                    status.setTextColor(UiUtil.transformColor(mActivity,
                        tool.statusDescColor, R.color.sg_driver_notice_content_color_def));
                    // The badge background is a gradient drawable whose last color comes from
                    // statusBgColor with sg_def_status_bg_color as the default resource.
                    ViewCompat.setBackground(status, UiUtil.getGradientDrawable(mActivity, 0.5f, 5,
                        UiUtil.transformColor(mActivity, "", R.color.sg_transparent),
                        UiUtil.transformColor(mActivity, tool.statusBgColor, R.color.sg_def_status_bg_color)));
                    status.setVisibility(View.VISIBLE);
                }

                handleActionTitleAndSubTitleClick(subTitle, tool); // 处理副标题的点击

                mGridLayout.addView(item);
            }
        }
    }


    // 启动web操作.
    private void handleActionTitleAndSubTitleClick(TextView view, DrvToolsBean tool) {
        // row 2
        if (tool.subTitle != null) {
            // A missing, hidden or untitled subtitle leaves the view as inflated and gets no click
            // handler.
            if (!tool.subTitle.isShow || TextUtils.isEmpty(tool.subTitle.title)) {
                return;
            }
            view.setText(tool.subTitle.title);

            // If transformColor throws IllegalArgumentException it is logged and the subtitle
            // keeps its current text color.
            try {
                view.setTextColor(UiUtil.transformColor(mActivity, tool.subTitle.titleColor, R.color.sg_driver_subtitle_text_color_def));
            } catch (IllegalArgumentException e){
                SgLog.e(TAG, "refreshGridlayout", e);
            }
            view.setVisibility(View.VISIBLE);
            // The tool's title becomes the web page title and its id identifies the item to the
            // listener.
            handleClickEvent(tool.id, view, tool.subTitle, tool.title, R.drawable.op_drv_enter);
        }
    }

    private void handleClickEvent(final int itemID, final View clickView, final DrvClickBean clickBean,
                                  final String webTitle, final int placeholder) {
        // Only link types 1 and 2 get a listener; type 2 only sets the refresh flag, while type 1
        // with a non-empty link also opens a web view.
        if (clickBean.linkType != 2 && clickBean.linkType != 1) {
            return;
        }
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int linkType = clickBean.linkType;
                if (clickBean.linkType == 1 && !TextUtils.isEmpty(clickBean.link)) {
                    mSafetyEventListener.onOpenWebView(webTitle, clickBean.link, itemID);
                }
                // Set on every click of a handled link type, whether or not a web view was opened.
                mNeedRefreshData = true;
            }
        });
        // The icon comes from clickBean.icon but is fetched only when the link itself is
        // non-empty.
        if (clickView instanceof TextView && !TextUtils.isEmpty(clickBean.link)) {
            // Using the application context ties the load to the application lifecycle rather than
            // the fragment's.
            Glide.with(mActivity.getApplicationContext()).asBitmap()
                .load(clickBean.icon).placeholder(placeholder)
                .error(placeholder).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onLoadStarted(Drawable placeholderDrawable) {
                    // setCompoundDrawables draws with each drawable's own bounds, so the loading,
                    // ready and failed drawables all pass through getTextDrawable with the same
                    // arguments before being set on the right.
                    placeholderDrawable = UiUtil.getTextDrawable(mActivity, placeholderDrawable, 7, 11);
                    ((TextView) clickView).setCompoundDrawables(null, null, placeholderDrawable, null);
                }

                @Override
                public void onResourceReady(Bitmap resource,
                                            Transition<? super Bitmap> transition) {
                    // Wrapping with the view's resources gives the bitmap the screen density.
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(clickView.getResources(), resource);
                    Drawable textDrawable = UiUtil.getTextDrawable(mActivity,
                        bitmapDrawable, 7, 11);
                    ((TextView) clickView).setCompoundDrawables(null, null, textDrawable, null);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    errorDrawable = UiUtil.getTextDrawable(mActivity, errorDrawable, 7, 11);
                    ((TextView) clickView).setCompoundDrawables(null, null, errorDrawable, null);
                }
            });
        }
    }

}
