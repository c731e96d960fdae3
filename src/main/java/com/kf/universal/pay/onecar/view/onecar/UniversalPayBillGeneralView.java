/*
 * Shows a flat, never-expandable bill list that switches among a loading animation, a
 * tap-to-refresh view and fee rows. Each show method first removes all children, so only the
 * latest state is on screen. For a third-party business, as reported by BusinessInfoHolder,
 * showBill adds a total-fee header and then one UniversalPayBillItem per fee. Otherwise it adds
 * one UniversalNowBillItem per fee, including the first. Refresh taps go out as RefreshEvent on
 * the subject from setPublishSubject and are dropped while it is null.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.unifylogin.utils.DimensionUtils;
import com.kf.universal.pay.onecar.R;
import com.kf.universal.pay.onecar.manager.IPublishSubject;
import com.kf.universal.pay.onecar.manager.impl.BillEvent;
import com.kf.universal.pay.onecar.view.UniversalTotalFeeView;
import com.kf.universal.pay.onecar.view.bill.ExpandableView;
import com.kf.universal.pay.sdk.method.model.BillDetail;
import com.kf.universal.pay.sdk.method.model.FeeDetail;

import io.reactivex.subjects.PublishSubject;

import com.kf.universal.base.track.BusinessInfoHolder;

/**
 * 通用账单视图
 */
public class UniversalPayBillGeneralView extends LinearLayout implements IPublishSubject<BillEvent>, ExpandableView {

    /**
     * Set by setPublishSubject; it is read only by the refresh view's click handler.
     */
    private PublishSubject<BillEvent> subject;

    public UniversalPayBillGeneralView(Context context) {
        this(context, null);
    }

    public UniversalPayBillGeneralView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayBillGeneralView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Loading, refresh and fee views are added directly to this layout and stack top to
        // bottom.
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public boolean isExpanded() {
        // Every fee row is always visible, so there is nothing to expand.
        return false;
    }

    @Override
    public void setPublishSubject(PublishSubject<BillEvent> subject) {
        this.subject = subject;
    }

    @Override
    public void showLoading() {
// 只需要添加一个视图，去展示动画就好
        removeAllViews();
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.universal_pay_btn_loading_animation);
        // The cast requires the drawable resource to be an animation list; start() begins the
        // frames right away.
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        drawable.start();

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_50));

        layoutParams.gravity = Gravity.CENTER;

        // Unlike the detail view, no card background is set behind the animation.
        addView(imageView, layoutParams);
    }

    @Override
    public void showRefresh() {

        removeAllViews();

        UniversalPayBillRefresh universalPayBillRefresh = new UniversalPayBillRefresh(getContext());

        universalPayBillRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != subject) {
                    subject.onNext(new BillEvent.RefreshEvent(true));
                }
            }
        });

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        addView(universalPayBillRefresh, layoutParams);

    }

    @Override
    public void showBill(BillDetail bill) {
        removeAllViews();

        if (null != bill) {
            // setFeeDetail reads detail without a null check, so this guard is needed; direct
            // callers must also pass a non-null bill.
            setFeeDetail(bill);
        }

    }

    /**
     * 设置费用明细
     */
    public void setFeeDetail(BillDetail detail) {
        LayoutParams layoutParams;
        if (null != BusinessInfoHolder.INSTANCE.getBusinessInfo() && BusinessInfoHolder.INSTANCE.getBusinessInfo().isThird) {
            UniversalTotalFeeView universalTotalFeeView = new UniversalTotalFeeView(getContext());
            universalTotalFeeView.setTotalFee(detail.totalFeeBeforeDiscount, detail.totalFeeDesc);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DimensionUtils.dp2px(getContext(), 15);
            addView(universalTotalFeeView, layoutParams);
        }
        // A null or empty feeDetailList leaves only the header, if any.
        if (detail.feeDetailList != null && detail.feeDetailList.size() > 0) {
            for (FeeDetail item : detail.feeDetailList) {
                addFeeItem(item);
            }
        }

    }

    /**
     * 添加项目
     */
    private void addFeeItem(FeeDetail detail) {
        // The business flag is checked again for each row, so header and rows agree only if the
        // flag stays the same during one call.
        if (null != BusinessInfoHolder.INSTANCE.getBusinessInfo() && BusinessInfoHolder.INSTANCE.getBusinessInfo().isThird) {
            UniversalPayBillItem feeItem = new UniversalPayBillItem(getContext());
            feeItem.setBill(detail);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(feeItem, layoutParams);
        } else {
            UniversalNowBillItem feeItem = new UniversalNowBillItem(getContext());
            feeItem.setBill(detail);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(feeItem, layoutParams);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
