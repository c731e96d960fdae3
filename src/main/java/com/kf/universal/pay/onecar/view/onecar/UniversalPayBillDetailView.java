/*
 * Shows a collapsible bill card in one of three states: a loading animation, a tap-to-refresh
 * view, or the inflated bill layout. showBill clears old items and fills the total, fee list,
 * deduction, prepay and fee-explain sections from a BillDetail. It then calls resetViews, which
 * hides every section except the total, so each new bill starts collapsed. Tapping the expand
 * control reveals only the sections that have data and then hides the control. User actions leave
 * as BillEvent values on the PublishSubject given to setPublishSubject. The fee layout depends on
 * whether BusinessInfoHolder reports a third-party business.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.unifylogin.utils.DimensionUtils;
import com.didichuxing.security.safecollector.eightyonekhowafpay;
import com.kf.universal.base.track.BusinessInfoHolder;
import com.kf.universal.base.track.OmegaTracker;
import com.kf.universal.base.web.WebActivityIntent;
import com.kf.universal.pay.onecar.R;
import com.kf.universal.pay.onecar.model.FeeExplainInfo;
import com.kf.universal.pay.onecar.manager.IPublishSubject;
import com.kf.universal.pay.onecar.manager.impl.BillEvent;
import com.kf.universal.pay.onecar.view.FeeExplainView;
import com.kf.universal.pay.onecar.view.UniversalTopAreaView;
import com.kf.universal.pay.onecar.view.UniversalTotalFeeView;
import com.kf.universal.pay.onecar.view.bill.ExpandableView;
import com.kf.universal.pay.sdk.method.model.BillDetail;
import com.kf.universal.pay.sdk.method.model.DeductionItem;
import com.kf.universal.pay.sdk.method.model.FeeDetail;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 通用详细账单视图
 */
public class UniversalPayBillDetailView extends LinearLayout implements IPublishSubject<BillEvent>, ExpandableView {

    /**
     * Receives RefreshEvent and QuestionEvent values; stays null until setPublishSubject is
     * called.
     */
    private PublishSubject<BillEvent> publishSubject;

    private LinearLayout feeListLayout;
    private LinearLayout deductionLayout;
    private LinearLayout prepayLayout;
    private LinearLayout totalLayout;
    private View expandView;
    private View expandIcon;
    /**
     * Reset to false by every showBill; the first tap on expandView sets it to true.
     */
    private boolean expanded;
    /**
     * Inflated bill layout. It is detached by removeAllViews in the show methods and re-added by
     * showBill. The section fields keep pointing at views found in it during initViews.
     */
    private ViewGroup rootView;
    /**
     * Holds the fee list currently shown in feeListLayout; in the non-third path this is a copy
     * of the caller's list without its first element.
     */
    private List<FeeDetail> thirdFeeList;
    private FeeExplainView feeExplainView;
    /**
     * Bill from the last showBill call; the expand logic reads it to decide which sections have
     * content.
     */
    private BillDetail billDetail;

    public UniversalPayBillDetailView(Context context) {
        this(context, null);
    }

    public UniversalPayBillDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayBillDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        // Inflates with this view as parent, so the findViewById calls below resolve inside the
        // new layout.
        LayoutInflater.from(getContext()).inflate(R.layout.universal_pay_bill_detail_view, this);
        this.feeListLayout = findViewById(R.id.universal_fee_list);
        this.totalLayout = findViewById(R.id.universal_total_layout);
        this.deductionLayout = findViewById(R.id.universal_pay_bill_deducation_list);
        this.rootView = findViewById(R.id.universal_pay_bill_root);
        this.expandView = findViewById(R.id.universal_pay_bill_expand_view);
        this.expandIcon = findViewById(R.id.universal_pay_bill_expand_icon);
        this.prepayLayout = findViewById(R.id.universal_prepay_layout);
        this.feeExplainView = findViewById(R.id.fee_explain_view);

        expandView.setOnClickListener(expandClickListener);
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    private OnClickListener expandClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sections are revealed only when the flag turns true, and expandView is then hidden.
            // No further tap arrives until showBill makes the control visible again, so nothing
            // here collapses the card.
            expanded = !expanded;
            if (expanded) {
                showAvailableSections();
                expandView.setVisibility(GONE);
            }
            Map<String, Object> map = new HashMap<>();
            // Reports 2 for an expanded bill and 1 for a collapsed one.
            map.put("bill_status", expanded ? 2 : 1);
            OmegaTracker.trackEvent("kf_pay_page_bill_ck", map);
        }
    };

    /**
     * 显示当前可用的区域
     */
    private void showAvailableSections() {
        // Each section appears only if its data exists; a bill without a deductionList keeps
        // deductionLayout hidden even when expanded.
        if (null != billDetail && null != billDetail.feeDetailList && billDetail.feeDetailList.size() > 0) {
            feeListLayout.setVisibility(VISIBLE);
        }
        if (null != billDetail && null != billDetail.deductionList && billDetail.deductionList.size() > 0) {
            deductionLayout.setVisibility(VISIBLE);
        }
        if (null != billDetail && null != billDetail.prepareExplain) {
            prepayLayout.setVisibility(VISIBLE);
        }
        if (null != billDetail && !TextUtils.isEmpty(billDetail.questionUrl)) {
            feeExplainView.setVisibility(VISIBLE);
        }
    }

    /**
     * 重置视图
     */
    private void resetViews() {
        // Puts the expand arrow back to its unrotated state for the new bill.
        expandIcon.setRotation(0.0f);
        feeListLayout.setVisibility(GONE);
        deductionLayout.setVisibility(GONE);
        prepayLayout.setVisibility(GONE);
        feeExplainView.setVisibility(GONE);

        updateExpandView();
    }

    /**
     * 更新图标提示是否可以展开
     */
    private void updateExpandView() {
        expandView.setVisibility(GONE);
        // The fee list needs more than one entry here. For example, one fee with no deductions, no
        // prepay note and no question URL leaves expandView hidden.
        if (null != billDetail && null != billDetail.feeDetailList && billDetail.feeDetailList.size() > 1) {
            expandView.setVisibility(VISIBLE);
        }
        if (null != billDetail && null != billDetail.deductionList && billDetail.deductionList.size() > 0) {
            expandView.setVisibility(VISIBLE);
        }
        if (null != billDetail && null != billDetail.prepareExplain) {
            expandView.setVisibility(VISIBLE);
        }
        if (null != billDetail && !TextUtils.isEmpty(billDetail.questionUrl)) {
            expandView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setPublishSubject(PublishSubject<BillEvent> subject) {
        this.publishSubject = subject;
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

        // The dp_50 dimension is read in pixels and truncated to an int height.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_50));

        layoutParams.gravity = Gravity.CENTER;

        imageView.setBackgroundResource(R.drawable.bg_card_shadow_kflower_bottom);
        addView(imageView, layoutParams);
    }

    @Override
    public void showRefresh() {

        removeAllViews();

        UniversalPayBillRefresh universalPayBillRefresh = new UniversalPayBillRefresh(getContext());

        universalPayBillRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != publishSubject) {
                    // Asks whoever listens on the subject to reload the bill; taps are ignored
                    // while no subject is set.
                    publishSubject.onNext(new BillEvent.RefreshEvent(true));
                }
            }
        });

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        universalPayBillRefresh.setBackgroundResource(R.drawable.bg_card_shadow_kflower_bottom);

        addView(universalPayBillRefresh, layoutParams);

    }

    @Override
    public void showBill(BillDetail bill) {

        // Also removes loading or refresh content and rootView itself, which is added back just
        // after.
        removeAllViews();
        expanded = false;
        // Items added to totalLayout, feeListLayout and deductionLayout by earlier calls are
        // removed here, so calling showBill again replaces them.
        addView(rootView);
        totalLayout.removeAllViews();
        feeListLayout.removeAllViews();
        deductionLayout.removeAllViews();

        // Stored before the sections are built, because resetViews and later expand taps read it.
        this.billDetail = bill;

        // With a null bill all sections stay empty and updateExpandView keeps expandView hidden.
        if (null != bill) {
            addFeeSection(bill);
            setDeduction(bill.deductionList);
            setPrePayExplain(bill.prepareExplain);
            setFeeExplain(new FeeExplainInfo(bill.questionUrl, bill.priceExplainQuestion, bill.priceExplainAnswer, bill.scene));
        }

        // 初始化视图
        resetViews();

    }

    /**
     * 添加费用区域
     */
    private void addFeeSection(BillDetail bill) {
        // Third-party case: a total-fee header sits in totalLayout and every fee goes into the
        // list. Otherwise the first fee becomes the headline in totalLayout.
        if (null != BusinessInfoHolder.INSTANCE.getBusinessInfo() && BusinessInfoHolder.INSTANCE.getBusinessInfo().isThird) {
            UniversalTotalFeeView universalTotalFeeView = new UniversalTotalFeeView(getContext());
            universalTotalFeeView.setTotalFee(bill.totalFeeBeforeDiscount, bill.totalFeeDesc);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 15 dp of right margin, converted to pixels for this context.
            layoutParams.rightMargin = DimensionUtils.dp2px(getContext(), 15);
            totalLayout.addView(universalTotalFeeView, layoutParams);
            setFeeDetailThird(bill.feeDetailList);
        } else {
            addNowBillItems(bill.feeDetailList);
        }
    }

    /**
     * 提前支付说明
     */
    private void setPrePayExplain(final BillDetail.PrepayExplain explain) {
        TextView textView = prepayLayout.findViewById(R.id.universal_prepay_bill_explain);

        // A prepay explanation with empty text counts as absent.
        if (null == explain || TextUtils.isEmpty(explain.text)) {
            prepayLayout.setVisibility(GONE);
        } else {
            prepayLayout.setVisibility(VISIBLE);
            textView.setText(explain.text);
            if (!TextUtils.isEmpty(explain.url)) {
                textView.setVisibility(VISIBLE);
                // Tapping the text opens explain.url in the in-app web page.
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebActivityIntent intent = new WebActivityIntent();
                        intent.setWebUrl(explain.url);
                        // SINGLE_TOP reuses the web activity if it is already on top instead of
                        // stacking a second one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setPackage(eightyonekhowafpay.eightyonejwjyn(getContext()));
                        getContext().startActivity(intent);
                    }
                });
            } else {
                // With no URL the text is not a link, so any start, top, end or bottom drawables
                // from the layout are removed.
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    public void setFeeExplain(FeeExplainInfo feeExplainInfo) {
        // Visibility set here only lasts until resetViews in showBill, which hides the view until
        // the bill is expanded.
        if (!feeExplainInfo.isEmpty()) {
            feeExplainView.bindData(feeExplainInfo, new Function1<String, Unit>() {
                @Override
                public Unit invoke(String s) {
                    // Forwards the string from the fee-explain view as a QuestionEvent.
                    publishSubject.onNext(new BillEvent.QuestionEvent(s));
                    return null;
                }
            });
            feeExplainView.setVisibility(VISIBLE);
        } else {
            feeExplainView.setVisibility(GONE);
        }
    }

    /**
     * set deduction
     */
    public void setDeduction(final List<DeductionItem> list) {
        // Null and empty lists both hide the section. Items from earlier bills are removed by
        // showBill, not here, so a direct second call appends to them.
        if (null == list || list.size() <= 0) {
            deductionLayout.setVisibility(GONE);
        } else {
            deductionLayout.setVisibility(VISIBLE);
            for (DeductionItem item : list) {
                addDeductionItem(item);
            }
        }
    }

    /**
     * 添加现在账单项
     */
    private void addNowBillItems(List<FeeDetail> feeDetailList) {
        // Example: three fees put fee 0 in totalLayout and fees 1 and 2 in feeListLayout; a single
        // fee hides feeListLayout.
        if (feeDetailList != null && feeDetailList.size() > 0) {
            UniversalNowBillItem feeItem = new UniversalNowBillItem(getContext());
            feeItem.setBill(feeDetailList.get(0));
            totalLayout.addView(feeItem);
        }
        if (feeDetailList == null || feeDetailList.size() <= 1) {
            feeListLayout.setVisibility(GONE);
        } else {
            // Copies the remaining fees so the bill's feeDetailList keeps its first entry.
            thirdFeeList = new ArrayList<>(feeDetailList.subList(1, feeDetailList.size()));
            feeListLayout.setVisibility(VISIBLE);
            for (FeeDetail item : thirdFeeList) {
                addNowBillItem(item);
            }
        }
    }

    /**
     * 设置第三方费用明细
     */
    public void setFeeDetailThird(List<FeeDetail> feeList) {
        if (feeList == null || feeList.size() <= 0) {
            feeListLayout.setVisibility(GONE);
        } else {
            // Keeps a reference to the caller's list instead of a copy, and every fee, including
            // the first, becomes a row.
            thirdFeeList = feeList;
            feeListLayout.setVisibility(VISIBLE);
            for (FeeDetail item : thirdFeeList) {
                addPayBillItem(item);
            }
        }
    }

    /**
     * Third-party rows use UniversalPayBillItem, while addNowBillItem uses UniversalNowBillItem;
     * both span the full width of feeListLayout.
     */
    private void addPayBillItem(FeeDetail item) {
        UniversalPayBillItem feeItem = new UniversalPayBillItem(getContext());
        feeItem.setBill(item);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        feeListLayout.addView(feeItem, layoutParams);
    }

    private void addNowBillItem(FeeDetail item) {
        UniversalNowBillItem feeItem = new UniversalNowBillItem(getContext());
        feeItem.setBill(item);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        feeListLayout.addView(feeItem, layoutParams);
    }

    private void addDeductionItem(DeductionItem item) {
        UniversalTopAreaView areaView = new UniversalTopAreaView(getContext());
        // A non-empty deductionUrl makes bindDeduction get true.
        if (!TextUtils.isEmpty(item.deductionUrl)) {
            areaView.bindDeduction(item, true);
            areaView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            areaView.bindDeduction(item, false);
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        deductionLayout.addView(areaView, layoutParams);
    }

    @Override
    public View getView() {
        // The view itself is the widget the caller places on screen.
        return this;
    }
}
