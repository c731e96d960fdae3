/*
 * Hosts the trip-detail card list. It inflates a layout holding a container, and on each bind it
 * builds a new OrderDetailView for the first order, gives it the stored presenter and adds it with
 * margins taken from dimension resources. setPresenter must be called before bindTravelDetail,
 * because the card reads the presenter while binding its contact buttons.
 */
package com.peltelin.driver.order_serving.traveldetail.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.didi.sdk.business.api.ContextProviderService;
import com.peltelin.driver.R;
import com.peltelin.driver.order_serving.traveldetail.TravelDetailContract;
import com.peltelin.driver.order_serving.traveldetail.model.NTripInfoResponse;

public class TravelDetailView extends LinearLayout {

    /** view apis */
    private LinearLayout orderList;
    /** end view apis */
    /** operation apis */
    private TravelDetailContract.Presenter presenter;
    /** end operation apis */

    private int cardMarginTop;
    private int cardMarginLeft;
    private int cardMarginRight;
    /**
     * Resources come from the context supplied by ContextProviderService, not from the view's own
     * context. Field initializers run right after the superclass constructor, so this is ready
     * before initViews reads the card margins.
     */
    private final Resources resources = ContextProviderService.getInstance().getContext().getResources();


    /**
     * The one- and two-argument constructors chain to the three-argument one, so initViews runs
     * exactly once for each constructor.
     */
    public TravelDetailView(Context context) {
        this(context, null);
    }

    public TravelDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public TravelDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.travel_detail_info_layout, this);
        orderList = findViewById(R.id.travel_detail_order_list);
        cardMarginTop = resources.getDimensionPixelSize(R.dimen.travel_detail_card_margin_top);
        cardMarginLeft = resources.getDimensionPixelSize(R.dimen.travel_detail_card_margin_left);
        cardMarginRight = resources.getDimensionPixelSize(R.dimen.travel_detail_card_margin_right);
    }

    /**
     * Only the first order in the list is shown. validOperation and operation are not read, and
     * each call with an order replaces the card shown before.
     */
    public void bindTravelDetail(NTripInfoResponse.TravelDetail travelDetail, boolean validOperation, NTripInfoResponse.Operation operation) {
        // A null or empty list returns without touching the cards already shown.
        if (travelDetail != null && travelDetail.order_list != null && travelDetail.order_list.size() > 0) {
            orderList.removeAllViews();
            addOrderView(travelDetail.order_list.get(0));
        }
    }

    private void addOrderView(NTripInfoResponse.OrderInfo orderInfo) {
        OrderDetailView orderView = new OrderDetailView(getContext());
        // The presenter is set before bindOrder because the card asks it for order data while
        // binding.
        orderView.setPresenter(presenter);
        orderView.bindOrder(orderInfo);
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The left, top and right margins come from the values read in initViews, and the bottom
        // margin is 0.
        rowLayoutParams.setMargins(cardMarginLeft, cardMarginTop, cardMarginRight, 0);
        orderList.addView(orderView, rowLayoutParams);
    }

    /**
     * 设置控制器
     *
     * @param presenter 控制器
     * @param callback  回调
     */
    public void setPresenter(TravelDetailContract.Presenter presenter,
                             TravelDetailContract.Callback callback) {
        // Only the presenter is kept. It reaches cards created by later bindTravelDetail calls,
        // not cards already added.
        this.presenter = presenter;
    }
}
