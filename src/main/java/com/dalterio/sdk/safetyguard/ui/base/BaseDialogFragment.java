/*
 * Base for dashboard dialogs that load panel data through a presenter and render it on the
 * handler's thread. onCreate builds the presenter unless the fragment is being restored, in which
 * case it dismisses itself instead. onActivityCreated starts the first load, and onResume reloads
 * once when mNeedRefreshData is set. The presenter reports back through updateView, which posts
 * the result's data as MSG_REFRESH so that onSuccess or onFailure runs. On dismiss, both the scene
 * listener and the dismiss listener are told, the latter whether a reload after resume took place.
 */
package com.dalterio.sdk.safetyguard.ui.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.dalterio.sdk.safetyguard.net.ApiResult;
import com.dalterio.sdk.safetyguard.net.passenger.bean.ShieldInfo;
import com.dalterio.sdk.safetyguard.ui.view.AbstractDialogFragment;

import java.util.List;

public abstract class BaseDialogFragment<T> extends AbstractDialogFragment implements DialogInterface.OnKeyListener,
        DialogInterface.OnShowListener, View.OnClickListener,AdapterView.OnItemClickListener, BaseDialogInterface.View {

    protected BaseDialogInterface.Presenter mPresenter;

    protected SafetyGuardViewParameters mSafetyGuardViewParameters;

    private SafetyGuardViewParameters.OnDismissListener mOnDismissListener;

    protected SafetyEventListener mSafetyEventListener;

    protected ISceneParameters mSceneParametersCallback;

    protected int mSafetyLevel;
    /**
     * Set by updateView before the message is posted, so onSuccess can check whether the data came
     * from cache.
     */
    protected boolean mIsCache;
    /**
     * Set to true only in onResume when a reload starts and never reset here, then passed to the
     * dismiss listener.
     */
    private boolean mNeedRefreshSheild;

    /**
     * Subclasses set this to request a single reload on the next onResume, which clears it again.
     */
    protected boolean mNeedRefreshData;

    /**
     * onItemClick indexes this with the clicked grid position, so its order must match the grid's
     * items.
     */
    protected List<ShieldInfo> mShieldInfos;

    /**
     * Pushes the scene's current token into SafetyGuardCore before the request, so the presenter
     * fetches with the latest token. Does nothing without a presenter, as after a restore or after
     * onDestroy.
     */
    public void refreshDashboardData() {
        if (mPresenter != null) {
            if (mSceneParametersCallback != null) {
                SafetyGuardCore.getInstance().setToken(mSceneParametersCallback.getToken());
            }
            mPresenter.getDashboardConfig();
        }
    }

    public void closeDashboard() {
        dismiss();
    }

    @Override
    public void updateView(ApiResult ret, boolean isCache) {
        mIsCache = isCache;
        // The handler is nulled in onDestroy, and a detached fragment is skipped, so late results
        // are dropped.
        if (mHandler != null && !isDetached()) {
            Message message = mHandler.obtainMessage(MSG_REFRESH);
            // A null result and a result with null data both end in onFailure.
            if (ret != null) {
                message.obj = ret.data;
            } else {
                message.obj = null;
            }
            mHandler.sendMessage(message);
        }
    }

    @Override
    public SafetyGuardViewParameters getSafetyGuardViewParameters() {
        return mSafetyGuardViewParameters;
    }

    public void setSafetyGuardViewParameters(SafetyGuardViewParameters safetyGuardViewParameters) {
        mSafetyGuardViewParameters = safetyGuardViewParameters;
        mSafetyEventListener = mSafetyGuardViewParameters.getSceneEventListener();
        mSceneParametersCallback = mSafetyGuardViewParameters.getParametersCallback();
        mOnDismissListener = mSafetyGuardViewParameters.getOnDismissListener();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the system re-created the fragment. It is dismissed and gets no
        // presenter.
        if (savedInstanceState != null) {
            dismiss();
        } else {
            mPresenter = createPresenter();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshDashboardData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mSafetyEventListener != null) {
            mSafetyEventListener.onDismissDialog();
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(mNeedRefreshSheild);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefreshData) {
            // The flag is set before the reload, so the dismiss listener learns about it even if
            // the reload has not finished.
            mNeedRefreshSheild = true;
            refreshDashboardData();
            mNeedRefreshData = false;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing pending MSG_REFRESH before nulling the handler keeps queued results from
        // reaching onSuccess after destruction.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_REFRESH);
            mHandler = null;
        }
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null listener, a null list or an out-of-range position all throw here. The exception
        // is caught and printed.
        try {
            mSafetyEventListener.onCallClick(position, mShieldInfos.get(position).clickDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int MSG_REFRESH = 101;
    /**
     * Created with the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    if (msg.obj != null) {
                        // Unchecked cast. T must match the data type the presenter hands to
                        // updateView.
                        onSuccess((T) msg.obj);
                    } else {
                        onFailure();
                    }
                    break;
            }
        }
    };

    protected abstract BaseDialogInterface.Presenter createPresenter();

    protected abstract void onSuccess(T obj);

    /**
     * Empty by default. Runs when the result or its data is null.
     */
    protected void onFailure() {

    }
}
