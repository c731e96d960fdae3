/*
 * Draws the driver safety shield inside a host SafetyGuardView and turns raw touches on it into
 * clicks. The constructor inflates the shield layout into the host and wires a touch listener that
 * forwards a press to the host's onClick unless the finger strayed too far; the same listener sets
 * mCanDrag, which canDrag reports. update applies the view model's icon and optional tint, and
 * each getPresenter call builds a new driver presenter. Title expansion and direction changes do
 * nothing here.
 */
package com.dalterio.sdk.safetyguard.ui.driver;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.sdk.safetyguard.R;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewDrvPresenter;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.dalterio.sdk.safetyguard.ui.base.BaseSafetyGuardView;
import com.dalterio.sdk.safetyguard.util.SgLog;

public class DrvOpSafetyGuardView extends BaseSafetyGuardView {

    private static final String TAG = "DrvSafetyGuardView";

    private ImageView mIcon;

    private SafetyGuardView mRootView;

    /**
     * Returned as the sticky border side; this class never changes it.
     */
    private int mDirection = 1;

    private TextView mLfText, mRtText;

    private View mShield;

    public DrvOpSafetyGuardView(SafetyGuardView view) {
        super(view);

        mRootView = view;
        initView(view);
    }

    @Override
    public void expandTitle(boolean animate) {

    }

    @Override
    public boolean isTitleExpand() {
        // Either visible side label counts as expanded; this class never changes their visibility.
        return mLfText.getVisibility() == View.VISIBLE || mRtText.getVisibility() == View.VISIBLE;
    }

    @Override
    public void changeTitleDirection(int direction) {
    }

    @Override
    public void dragEnd() {
        // The touch listener sets mCanDrag again on the next event.
        mCanDrag = false;
        expandTitle(true);
    }

    @Override
    public void dragStart() {
        expandTitle(false);
    }

    @Override
    public SafetyGuardViewInterface.Presenter getPresenter() {
        // Each call builds a new presenter rather than returning a stored one.
        return new SafetyGuardViewDrvPresenter(mView, mContext);
    }

    @Override
    public void update(SafetyGuardViewInterface.ViewModel viewModel) {
        super.update(viewModel);
        mIcon.setImageResource(viewModel.icon);

        // -1 means no tint; any other value is loaded as a color state list resource, and a
        // missing resource leaves the current tint in place.
        if (viewModel.tintColor != -1) {
            try {
                ColorStateList colorStateList = mIcon.getContext().getResources().getColorStateList(viewModel.tintColor);
                mIcon.setImageTintList(colorStateList);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView(SafetyGuardView view) {
        // The layout is inflated straight into the host, so the lookups below search the host.
        View.inflate(mContext, R.layout.op_sg_drv_shield, view);
        mRtText = view.findViewById(R.id.text_rt);
        mLfText = view.findViewById(R.id.text_lf);
        mShield = view.findViewById(R.id.shield_whole);
        mIcon = view.findViewById(R.id.imageView);

        mShield.setOnTouchListener(new View.OnTouchListener() {
            // mDown marks a press that may still become a click; x and y hold the press position
            // in view coordinates.
            boolean mDown = false;
            // 按下时的坐标，供移动时计算距离
            int x = 0;
            int y = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event marks the shield draggable; within this listener only ACTION_UP
                // clears it.
                mCanDrag = true;

                SgLog.d(TAG, "onTouch :" + event.getActionMasked());
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    SgLog.d(TAG, "--->>>onTouch:ACTION_DOWN");
                    mDown = true;
                    x = (int) event.getX();
                    y = (int)event.getY();
                }
                if (action == MotionEvent.ACTION_UP) {
                    SgLog.d(TAG, "--->>>onTouch:ACTION_UP");
                    if (mDown) {
                        // A release counts as a click only if no move since the press went beyond
                        // the threshold.
                        view.onClick(v);
                    }
                    mCanDrag = false;
                    mDown = false;
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    //此处是判断手指移动的距离，超过300取消点击监听；
                    double dis = Math.sqrt(Math.abs((event.getX() - x) * (event.getX() - x)) + Math.abs((event.getY() - y) * (event.getY() - y)));
                    SgLog.d(TAG, "--->>>onTouch:ACTION_MOVE, dis=" + dis);
                    // Example: moving 200 px right and 250 px down gives sqrt(40000 + 62500) ≈
                    // 320, above 300, so the release will not click.
                    if (dis > 300) {
                        mDown = false;
                    }
                }
                // Consuming every event keeps the MOVE and UP events that follow a DOWN coming to
                // this listener.
                return true;
            }
        });
    }

    @Override
    public void setTitleContent(String rt, String lf) {
        mRtText.setText(rt);
        mLfText.setText(rt);
    }

    @Override
    public int getStickyBorderSide() {
        return mDirection;
    }

    @Override
    public View getShieldView() {
        return mShield;
    }

    @Override
    public boolean canDrag() {
        return mCanDrag;
    }
}
