/*
 * A FrameLayout that implements the View side of the verification contract. onStart registers a
 * local broadcast receiver and, on the first start only, inflates the layout, creates the
 * presenter, wires the child views and asks for pay methods. onStop unregisters the receiver.
 * showVerifyInfo fills the channel list, and the channel checked there is the id used by the
 * verify button, the close button and the broadcast handler. setVerifyParam and setVerifyCallback
 * must be called before the first onStart, because the presenter receives both values then and the
 * pay-method request reads verifyParam.
 */
package com.kf.universal.auth.feature.verify.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.util.ClickUtil;
import com.kf.universal.auth.api.verify.bean.VerifyBean;
import com.kf.universal.auth.feature.verify.contract.VerifyContract;
import com.kf.universal.auth.feature.verify.presenter.VerifyPresenter;
import com.kf.universal.base.track.OmegaTracker;
import com.kf.universal.open.callback.VerifyCallback;
import com.kf.universal.open.param.VerifyParam;
import com.kf.universal.pay.biz.model.ErrorMessage;
import com.kf.universal.pay.biz.model.UniversalPayItemModel;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.onecar.R;
import com.kf.universal.pay.onecar.util.HighlightUtil;
import com.kf.universal.pay.onecar.view.UniversalFailStateView;
import com.kf.universal.pay.onecar.view.UniversalLoadingStateView;
import com.kf.universal.pay.onecar.view.listener.OnPayItemSelectListener;
import com.kf.universal.pay.onecar.view.onecar.UniversalPayThirdView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniversalVerifyView extends FrameLayout implements VerifyContract.View {
    /**
     * Extra key for a nested Intent whose data Uri carries the result query parameters.
     */
    public static final String INTENT_KEY = "intent";
    /**
     * Action matched by the receiver on LocalBroadcastManager, which is only listening between
     * onStart and onStop.
     */
    public static final String EXTERNAL_INTENT_ACTION = "com.xiaojukeji.action.EXTERNAL_INTENT";
    private static final String OPEN_ID_KEY = "openid";
    private static final String AUTH_CODE_KEY = "authCode";

    private View mainLayout;
    private ViewGroup networkErrorLayout;
    private TextView titleText;

    private TextView onlineTitleText;
    private TextView descText;
    private TextView verifyButton;

    private ImageView closeButton;

    private UniversalPayThirdView payMethodView;

    private UniversalLoadingStateView loadingView;

    private View titleLayout;
    private View spareView;

    /**
     * The channel is read at the moment the broadcast arrives, so it is whichever channel is
     * checked then. A null data Uri returns without notifying the presenter.
     */
    private BroadcastReceiver externalIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int selectId = getCheckedChannelId();
            // These defaults reach presenter.onResult unchanged for any channel other than the two
            // handled below.
            int authType = -1;
            String authResult = "";
            // Only channels 127 and 128 report their result through the external intent
            switch (selectId) {
                case 127:
                    Intent wechatIntent = intent.getParcelableExtra(INTENT_KEY);
                    Uri wechatUri = wechatIntent.getData();
                    if (wechatUri == null) {
                        return;
                    }
                    // Channel 127 reports authType 1 with the openid query value.
                    authType = 1;
                    authResult = wechatUri.getQueryParameter(OPEN_ID_KEY);
                    break;
                case 128:
                    Intent unionPayIntent = intent.getParcelableExtra(INTENT_KEY);
                    Uri unionPayUri = unionPayIntent.getData();
                    if (unionPayUri == null) {
                        return;
                    }
                    // Channel 128 reports authType 2 with the authCode query value; the flow
                    // continues into default, which only breaks.
                    authType = 2;
                    authResult = unionPayUri.getQueryParameter(AUTH_CODE_KEY);
                default:
                    break;
            }
            presenter.onResult(selectId, authType, authResult);
        }
    };

    private VerifyParam verifyParam;

    private VerifyContract.Presenter presenter;
    private VerifyCallback verifyCallback;
    /**
     * Set by showVerifyInfo, and updatePayMethods depends on it being non-null.
     */
    private VerifyBean.MethodBean payMethod;

    /**
     * The constructors inflate nothing; the layout is built when onStart runs initView.
     */
    public UniversalVerifyView(Context context) {
        super(context);
    }

    public UniversalVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be set before the first onStart, since initPresenter and requestPayMethods read it.
     */
    public void setVerifyParam(VerifyParam verifyParam) {
        this.verifyParam = verifyParam;
    }

    /**
     * Registration comes first so a result broadcast is not missed while the layout is built;
     * the layout, presenter and pay-method request are built on the first start only.
     */
    public void onStart() {
        registerExternalReceiver();
        if (presenter == null) {
            initView();
        }
    }

    /**
     * Only unregisters the receiver; the layout and presenter survive, so the next onStart
     * re-registers without rebuilding.
     */
    public void onStop() {
        unregisterExternalReceiver();
    }

    /**
     * Only request codes 150 and 192 are handled. RESULT_OK finishes the activity and then reports
     * the code with an empty string. Any other result code, cancel included, reports -5 and leaves
     * the activity open.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 150
                && requestCode != 192) {
            return;
        }
        boolean isFinished = resultCode == Activity.RESULT_OK;
        if (isFinished) {
            finishActivity();
            if (verifyCallback != null) {
                verifyCallback.onResult(requestCode, "");
            }
        } else {
            if (verifyCallback != null) {
                verifyCallback.onResult(requestCode, -5);
            }
        }
    }

    /**
     * onStart calls this only while presenter is null; each call inflates the layout into this
     * view again. The presenter must exist before requestPayMethods uses it.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.universal_verify_layout, this);

        initPresenter();
        initViews();

        requestPayMethods();

        // The exposure event is tracked once per build of the layout.
        Map<String, Object> args = new HashMap<>();
        args.put("page", "bubble");
        OmegaTracker.trackEvent("kf_bubble_payWay_sw", args);
    }

    public void setVerifyCallback(VerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public Fragment getFragment() {
        // This view is hosted directly in an Activity, so it has no Fragment to give.
        return null;
    }

    private void initPresenter() {
        presenter = new VerifyPresenter(this);
        presenter.attach(verifyParam, verifyCallback);
    }

    private void initViews() {
        payMethodView = findViewById(R.id.universal_verify_method);
        // Selecting an item rebuilds the whole item list with the new id marked as selected, then
        // tracks the click together with that id.
        payMethodView.setOnItemSelectListener(new OnPayItemSelectListener() {
            @Override
            public void onPayItemSelected(int position, UniversalPayItemModel model) {
                updatePayMethods(model.id);

                Map<String, Object> args = new HashMap<>();
                args.put("page", "bubble");
                args.put("pay_type", model.id);
                OmegaTracker.trackEvent("kf_bubble_payWay_item_ck", args);
            }
        });
        titleText = findViewById(R.id.tv_title_main);
        onlineTitleText = findViewById(R.id.tv_title_online);
        titleLayout = findViewById(R.id.universal_verify_title_layout);

        closeButton = findViewById(R.id.iv_close);

        descText = findViewById(R.id.tv_desc_online);

        loadingView = findViewById(R.id.universal_verify_loading);

        verifyButton = findViewById(R.id.btn_verify);
        verifyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtil.isFastClick drops rapid repeated taps, so one verification starts per
                // burst.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                presenter.startVerify(getCheckedChannelId());

                Map<String, Object> args = new HashMap<>();
                args.put("page", "bubble");
                OmegaTracker.trackEvent("kf_bubble_payWay_ok_ck", args);
            }
        });

        // Close goes straight to the callback with the checked channel and -2, bypassing the
        // presenter, then finishes the activity.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyCallback != null) {
                    verifyCallback.onResult(getCheckedChannelId(), -2);
                }
                finishActivity();
            }
        });

        mainLayout = findViewById(R.id.layout_main);
        networkErrorLayout = findViewById(R.id.layout_network_error);
    }

    /**
     * Rebuilds the items from the current payMethod's channel list with newChannelId as the
     * selection.
     */
    private void updatePayMethods(int newChannelId) {
        List<UniversalPayItemModel> itemModelList = UniversalViewModel.createPayItems(payMethod.payChannelList,
                newChannelId);
        payMethodView.setPayItems(itemModelList);
    }

    /**
     * The error view's retry button reuses this call, so a retry sends the same productLine and
     * isSupportCash values again.
     */
    private void requestPayMethods() {
        presenter.initPayMethods(verifyParam.productLine, verifyParam.isSupportCash);
    }

    private void registerExternalReceiver() {
        IntentFilter filter = new IntentFilter(EXTERNAL_INTENT_ACTION);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(externalIntentReceiver, filter);
    }

    private void unregisterExternalReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(externalIntentReceiver);
    }

    public int getCheckedChannelId() {
        // Returns 0 until initViews has found the pay-method view.
        return payMethodView != null ? payMethodView.getSelectId() : 0;
    }

    @Override
    public void showLoading(String loadingTitle) {
        // Loading hides every other part, including the error layout, so only the spinner remains
        // visible.
        loadingView.setState(UniversalLoadingStateView.State.LOADING_STATE);
        loadingView.setVisibility(VISIBLE);
        mainLayout.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(GONE);
    }

    @Override
    public void showContent() {
        // The error layout is left as it is; hideError is what clears it.
        loadingView.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVerifyInfo(VerifyBean data) {
        titleText.setText(data.title);

        // The last pay method in the list is the one shown
        for (VerifyBean.MethodBean item : data.payMethods) {
            payMethod = item;
        }

        if (payMethod != null) {
            onlineTitleText.setText(payMethod.title);
            verifyButton.setText(payMethod.btnMsg);
            descText.setText(HighlightUtil.highLight(payMethod.desc));

            // data.defaultChannel is used as the initial selection in the channel list.
            List<UniversalPayItemModel> itemModelList = UniversalViewModel.createPayItems(payMethod.payChannelList,
                    data.defaultChannel);
            payMethodView.setPayItems(itemModelList);
        }
    }

    @Override
    public void showError(int errno, String errMsg) {
        // Old views are removed first so repeated errors do not stack fail views. The close button
        // and title keep whatever state they had.
        networkErrorLayout.removeAllViews();
        networkErrorLayout.setVisibility(VISIBLE);
        UniversalFailStateView universalFailStateView = new UniversalFailStateView(getContext());
        universalFailStateView.setupView(buildErrorMessage(errno, errMsg));
        networkErrorLayout.addView(universalFailStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mainLayout.setVisibility(View.GONE);
    }

    private ErrorMessage buildErrorMessage(int errno, String errMsg) {
        ErrorMessage message = new ErrorMessage();
        // A null or empty errMsg falls back to the string resource. The confirm button repeats the
        // pay-method request and does not hide the error itself.
        message.message = TextUtils.isEmpty(errMsg) ? getResources().getString(R.string.auth_net_work_fail) : errMsg;
        message.errorCode = errno;
        message.confirmBtn = message.new ConfirmButton(getResources().getString(R.string.universal_iknow),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPayMethods();
                    }
                }
        );
        return message;
    }

    @Override
    public void hideError() {
        networkErrorLayout.setVisibility(GONE);
        networkErrorLayout.removeAllViews();
        mainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorState(int errno, String errMsg) {
        showError(errno, errMsg);
    }

    @Override
    public void finishActivity() {
        ((Activity) getContext()).finish();
    }
}
