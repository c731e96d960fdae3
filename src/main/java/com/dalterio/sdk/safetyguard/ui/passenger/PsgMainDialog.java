/*
 * Builds the passenger safety dialog from a DashboardResponse: a list of tool rows in a
 * GridLayout, a grid of related contacts, and an offline alarm entry. initView looks up the views
 * and wires the click listeners. When a scene-parameters callback is set, initView also renders a
 * cached response at once through onSuccess. createPresenter supplies PsgMainDialogPresenter,
 * which fetches fresh data and stores it under the same cache key. Clicks are ignored unless both
 * the event listener and the scene-parameters callback are set; a click on the alarm entry reports
 * a call, and every handled click closes the dialog.
 */
package com.dalterio.sdk.safetyguard.ui.passenger;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.sdk.safetyguard.R;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.net.ApiResult;
import com.dalterio.sdk.safetyguard.net.BaseDashBoardResponse;
import com.dalterio.sdk.safetyguard.net.passenger.bean.ToolsBean;
import com.dalterio.sdk.safetyguard.net.passenger.respone.DashboardResponse;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogFragment;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.dalterio.sdk.safetyguard.ui.base.PDCallAdapter;
import com.dalterio.sdk.safetyguard.util.SgLog;
import com.dalterio.sdk.safetyguard.util.SgUtil;

import java.util.List;

/**
 * Description : 乘客安全弹窗
 * <p>
 */

public class PsgMainDialog extends BaseDialogFragment<DashboardResponse> {
    private static final String TAG = "PsgMainDialog";
    private ImageView mClose;
    private GridLayout mGridLayout;
    private LinearLayout mAlarmOffline;
    private GridView mGridView;
    private PDCallAdapter mPsgAdapter;


    public PsgMainDialog() {
        super();
    }

    @Override
    protected int getContentRes() {
        return R.layout.op_sg_psg_dialog;
    }

    @Override
    protected void initView(View view) {
        mClose = view.findViewById(R.id.sg_main_close);
        mGridLayout = view.findViewById(R.id.sg_main_bottom_grid);
        mAlarmOffline = view.findViewById(R.id.alarm_offline);
        mGridView = view.findViewById(R.id.grid);
        // The adapter and the grid's item clicks are wired once here; onSuccess refills the
        // adapter each time a response arrives.
        mPsgAdapter = new PDCallAdapter(1, mSafetyEventListener);
        mGridView.setAdapter(mPsgAdapter);
        mGridView.setOnItemClickListener(this);

        mClose.setOnClickListener(this);
        mAlarmOffline.setOnClickListener(this);
        // The cache key comes from SgUtil.getCacheKey(this), the same helper the presenter uses
        // when writing. A cached value that is not a DashboardResponse is ignored, and the views
        // stay as inflated.
        if (mSceneParametersCallback != null) {
            BaseDashBoardResponse response = SafetyGuardCore.getInstance()
                    .getDashboardResponseFromCache(SgUtil.getCacheKey(this));
            if (response instanceof DashboardResponse) {
                SgLog.d(TAG," onDialogShowed use cache!");
                onSuccess((DashboardResponse) response);
            }
        }
    }


    @Override
    protected boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    protected void onTouchOutside() {
        super.onTouchOutside();
    }

    /**
     * The response must be non-null because its fields are read directly. The grid shows when
     * there is at least one contact, and the alarm entry hides only when there are two or more.
     * For example, null or empty gives grid GONE and alarm VISIBLE, one contact gives both
     * VISIBLE, and three contacts give grid VISIBLE and alarm GONE.
     */
    @Override
    protected void onSuccess(DashboardResponse response) {
        // A null or empty tools list returns before any rows are removed, so rows from an earlier
        // call stay on screen.
        refreshGridlayout(response.tools);
        mShieldInfos = response.shieldInfos;//关联电话数据
        mPsgAdapter.notifyData(this.mShieldInfos);
        mGridView.setVisibility(this.mShieldInfos != null && this.mShieldInfos.size() > 0
                ? View.VISIBLE  : View.GONE);
        mAlarmOffline.setVisibility(this.mShieldInfos != null && this.mShieldInfos.size() > 1
                ? View.GONE : View.VISIBLE);
    }

    @Override
    protected BaseDialogInterface.Presenter createPresenter() {
        return new PsgMainDialogPresenter(this);
    }

    @Override
    public void closeDashboard() {
        super.closeDashboard();
    }

    @Override
    public void updateView(ApiResult result, boolean isCache) {
        super.updateView(result, isCache);
    }

    @Override
    public void onClick(View view) {
        // With either listener missing, the click neither reports anything nor dismisses the
        // dialog.
        if (mSafetyEventListener == null || mSceneParametersCallback == null) {
            return;
        }
        boolean animation = false;
        if (view == mAlarmOffline){
            // The alarm entry reports the call and then falls through to a plain dismiss without
            // animation.
            mSafetyEventListener.onCallClick(0, "110");
        } else if (view == mClose) {
            animation = true;
        }
        // Only the close button slides out. dismiss() here posts dismissAllowingStateLoss through
        // the base class handler.
        if (animation) {
            dismissWithAnimation();
        } else {
            dismiss();
        }
    }

    /**
     * 动态配置工具列表
     */
    private void refreshGridlayout(List<ToolsBean> list) {

        // Both early returns leave the grid unchanged.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mGridLayout == null) {
            return;
        }
        // Clearing before rebuilding stops rows from doubling when onSuccess runs twice, once from
        // the cache and once from the network.
        if (mGridLayout.getChildCount() > 0) {
            mGridLayout.removeAllViews();
        }
        int count = list.size();
        for (int index = 0; index < count; index++) {
            // The row is inflated with attachToRoot false so it picks up the grid's layout params
            // but is added only after it is filled; skipped entries are never added.
            final RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.op_sg_psg_item, mGridLayout, false);
            View lineView = itemLayout.findViewById(R.id.line);
            final TextView titleView = itemLayout.findViewById(R.id.sg_main_item_title);
            TextView descView = itemLayout.findViewById(R.id.sg_main_item_desc);
            ImageView imageView = itemLayout.findViewById(R.id.sg_main_item_end_image);

            final ToolsBean itemData = list.get(index);
            // Entries with an empty title are dropped. The divider still depends on the list
            // index, so only the row at index 0 hides it, even if that entry was skipped.
            if (TextUtils.isEmpty(itemData.title)) {
                continue;
            }
            titleView.setText(itemData.title);

            lineView.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
            // Rows built from cached data show only the title and divider, with no description, no
            // click handler and no end image.
            if (mIsCache) {
                //当前来自缓存，此时不处理webview的逻辑
                mGridLayout.addView(itemLayout);
                continue;
            }
            // The description appears only when showDesc is true and statusDesc is non-empty;
            // otherwise the view keeps its inflated visibility.
            if (itemData.showDesc && !TextUtils.isEmpty(itemData.statusDesc)) {
                descView.setText(itemData.statusDesc);
                descView.setVisibility(View.VISIBLE);
            }
            handleItemSetClick(itemLayout, imageView, itemData);
            mGridLayout.addView(itemLayout);
        }
    }

    private void handleItemSetClick(RelativeLayout itemLayout, final ImageView imageView, final ToolsBean itemData) {

        // For linkType 0 no listener is attached and the end image keeps its inflated visibility.
        if (itemData.linkType == 0) {
            return;
        }
        // Any non-zero linkType gets a listener and a visible end image, but only linkType 1 with
        // a non-empty link opens the web view. Other types show the image, and a tap does nothing.
        // mSafetyEventListener is read at tap time, not when the row is built.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int linkType = itemData.linkType;
                //linkType 0展示样式，不需要跳转，1跳转h5
                if (itemData.linkType == 1) {
                    if (!TextUtils.isEmpty(itemData.link)){
                        mSafetyEventListener.onOpenWebView(itemData.title,
                                itemData.link, itemData.id);
                    }
                }
            }
        });
        imageView.setVisibility(View.VISIBLE);
    }

}
