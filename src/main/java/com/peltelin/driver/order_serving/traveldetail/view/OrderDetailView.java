/*
 * Renders one trip order as a card: passenger name, pickup and drop-off addresses, a
 * reservation-time line, a price, phone and IM contact buttons, and a grid of operation buttons
 * from the response. Construction inflates the layout and caches every child view. setPresenter
 * must then be called before bindOrder, because binding the contact buttons asks the presenter for
 * order data and every click handler calls through it. bindOrder hands the response to one binder
 * per section, and each binder hides its section when its data is empty. A single shared CountDown
 * refreshes at most one countdown button per second and is cancelled when the view leaves the
 * window.
 */
package com.peltelin.driver.order_serving.traveldetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.business.api.AbilityService;
import com.didi.sdk.business.api.ImHelper;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.view.contact.ContactButtonBinder;
import com.didi.sdk.foundation.im.ImUnReadMsgCountView;
import com.didi.sdk.tools.utils.CountDown;
import com.didi.sdk.tools.utils.StringUtils;
import com.didi.sdk.tools.widgets.KfTextView;
import com.peltelin.driver.R;
import com.peltelin.driver.order_serving.serving.component.bottombar.helper.NameHelper;
import com.peltelin.driver.order_serving.serving.model.NOrderInfo;
import com.peltelin.driver.order_serving.traveldetail.SubTravelDetailPage;
import com.peltelin.driver.order_serving.traveldetail.TravelDetailContract;
import com.peltelin.driver.order_serving.traveldetail.model.NTripInfoResponse;
import com.peltelin.driver.util.TripEndTrackUtil;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailView extends LinearLayout {

    private static final String TAG = "OrderDetailView";
    /** ------------------------视图控件----------------------------- */
    /** 乘客 */
    private KfTextView passengerNameText;
    private KfTextView passengerPhoneText;
    private View addressFromIcon;
    private KfTextView addressFromText;
    private View addressToIcon;
    private KfTextView addressToText;
    /** 预约时间 */
    private ImageView preOrderTimeIcon;
    private KfTextView preOrderTimeText;
    /** 价格 */
    private LinearLayout priceContainer;
    private KfTextView priceText;
    /** 基础操作 */
    private LinearLayout optionsContainer;
    /** 电话按钮 */
    private ImageView phoneButton;
    /** IM按钮 */
    private ImageView imButton;
    private ImUnReadMsgCountView imUnreadView;
    private View imLayout;
    private View addressLayout;
    /** ------------------------视图控件----------------------------- */

    /** ------------------------逻辑主要代码----------------------------- */
    private TravelDetailContract.Presenter presenter;
    /** 拨打电话按钮点击事件 */
    private OnClickListener phoneClickListener;
    /** 打开IM按钮点击事件 */
    private OnClickListener imClickListener;
    /** 操作计时器 */
    private CountDown countDown;
    /** ------------------------逻辑主要代码----------------------------- */

    private static final int MARGIN_TOP_UNUSED_1 = 1;
    private static final int MARGIN_TOP_UNUSED_2 = 2;

    public OrderDetailView(Context context) {
        super(context);
        initViews(context);
    }

    public OrderDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public OrderDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Every constructor calls this, so all view fields below are set before any bind method runs.
     * A layout lacking one of these ids would leave that field null, and the binder that uses it
     * would then fail.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.travel_detail_order_info_layout, this);
        passengerNameText = findViewById(R.id.travel_detail_order_passenger);
        passengerPhoneText = findViewById(R.id.travel_detail_order_passenger_phone);
        addressFromIcon = findViewById(R.id.travel_detail_order_info_address_from_icon);
        addressFromText = findViewById(R.id.travel_detail_order_info_address_from_txt);
        addressToIcon = findViewById(R.id.travel_detail_order_info_address_to_icon);
        addressToText = findViewById(R.id.travel_detail_order_info_address_to_txt);
        optionsContainer = findViewById(R.id.travel_detail_order_info_options);
        phoneButton = findViewById(R.id.travel_detail_order_info_phone_btn);
        imButton = findViewById(R.id.travel_detail_order_info_im_layout_btn);
        imUnreadView = findViewById(R.id.travel_detail_order_info_im_layout_new_messsage);
        imLayout = findViewById(R.id.travel_detail_order_info_im_layout);
        addressLayout = findViewById(R.id.travel_detail_order_info_address_layout);
        preOrderTimeIcon = findViewById(R.id.travel_detail_pre_order_time_icon);
        preOrderTimeText = findViewById(R.id.travel_detail_pre_order_time_tv);
        priceContainer = findViewById(R.id.travel_detail_order_price_container);
        priceText = findViewById(R.id.travel_detail_order_price_tv);
    }

    /**
     * 绑定订单信息
     *
     * @param orderInfo 订单信息实体类
     */
    public void bindOrder(final NTripInfoResponse.OrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        // Sections are bound in this order. Each binder repeats its own null check on
        // order_detail, so an order without order_detail leaves every section as inflated instead
        // of failing.
        bindPassenger(orderInfo);
        bindAddresses(orderInfo);
        bindOperations(orderInfo);
        bindPreOrderTime(orderInfo);
        bindPrice(orderInfo);
    }

    /**
     * 绑定地址信息
     */
    private void bindAddresses(NTripInfoResponse.OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.order_detail == null) {
            return;
        }
        // 地址都为空，则不显示地址布局
        if (StringUtils.isEmpty((CharSequence) orderInfo.order_detail.from)
                && StringUtils.isEmpty((CharSequence) orderInfo.order_detail.to)) {
            addressLayout.setVisibility(GONE);
            return;
        }
        // 为空的地址单独隐藏
        if (!StringUtils.isEmpty((CharSequence) orderInfo.order_detail.from)) {
            addressFromText.setText(orderInfo.order_detail.from);
        } else {
            addressFromText.setVisibility(GONE);
            addressFromIcon.setVisibility(GONE);
        }
        if (!StringUtils.isEmpty((CharSequence) orderInfo.order_detail.to)) {
            addressToText.setText(orderInfo.order_detail.to);
        } else {
            addressToText.setVisibility(GONE);
            addressToIcon.setVisibility(GONE);
        }
    }

    /**
     * 绑定乘客信息
     *
     * @param orderInfo 订单详情实体类
     */
    private void bindPassenger(NTripInfoResponse.OrderInfo orderInfo) {
        // Returning here when passenger is null also skips bindCallButtons. That matters because
        // bindImButton reads orderInfo.passenger without a check of its own.
        if (orderInfo == null || orderInfo.order_detail == null || orderInfo.passenger == null) {
            return;
        }
        // 乘客
        String[] nameParts = NameHelper.splitNickname(orderInfo.passenger.nickname);
        if (nameParts != null) {
            passengerNameText.setText(nameParts[0]);
            if (StringUtils.isEmpty((CharSequence) orderInfo.order_detail.passenger_count)) {
                passengerPhoneText.setText(nameParts[1]);
            } else {
                // With a passenger_count, the second line is formatted from a string resource,
                // with the name part and the count as its two arguments, instead of showing the
                // name part alone.
                String passengerPhoneText1 = passengerPhoneText.getContext().getResources().getString(R.string.title_travel_detail_passenger_card_title,
                        nameParts[1], orderInfo.order_detail.passenger_count);
                passengerPhoneText.setText(passengerPhoneText1);
            }
        }
        bindCallButtons(orderInfo);
    }


    /**
     * 绑定电话和IM按钮
     *
     * @param orderInfo 订单详情实体类
     */
    private void bindCallButtons(NTripInfoResponse.OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.order_detail == null) {
            return;
        }
        // Requires setPresenter to have run first. The presenter's result for this oid decides
        // whether the phone button is bound or hidden.
        NOrderInfo callPhoneOrderInfo = presenter.getOrderInfo(orderInfo.order_detail.oid);
        bindPhoneButton(orderInfo, callPhoneOrderInfo);
        bindImButton(orderInfo);
    }

    /**
     * 绑定预约时间
     *
     * @param orderInfo 订单信息
     */
    private void bindPreOrderTime(final NTripInfoResponse.OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.order_detail == null) {
            return;
        }
        NTripInfoResponse.OrderDetail orderDetail = orderInfo.order_detail;
        // The reservation line is keyed on statusTitle. Icon and text are both set explicitly to
        // VISIBLE or GONE, so they always agree.
        if (StringUtils.isEmpty((CharSequence) orderDetail.statusTitle)) {
            preOrderTimeIcon.setVisibility(GONE);
            preOrderTimeText.setVisibility(GONE);
        } else {
            preOrderTimeIcon.setVisibility(VISIBLE);
            preOrderTimeText.setVisibility(VISIBLE);
            String preOrderTimeTextStr = preOrderTimeText.getContext().getResources().getString(
                    R.string.trip_end_pre_order_time,
                    orderDetail.statusTitle);
            preOrderTimeText.setText(preOrderTimeTextStr);
        }
    }

    /**
     * 绑定价格信息
     *
     * @param orderInfo 订单详情实体类
     */
    private void bindPrice(final NTripInfoResponse.OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.order_detail == null) {
            return;
        }
        final String displayPrice = orderInfo.order_detail.displayPrice;
        // An empty displayPrice hides the whole price container. A non-empty one shows the
        // container and the text and writes the string as received, with no formatting here.
        if (StringUtils.isEmpty((CharSequence) displayPrice)) {
            priceContainer.setVisibility(GONE);
        } else {
            priceContainer.setVisibility(VISIBLE);
            priceText.setVisibility(VISIBLE);
            priceText.setText(displayPrice);
        }
    }

    /**
     * 绑定IM按钮
     *
     * @param orderInfo 订单详情实体类
     */
    private void bindImButton(final NTripInfoResponse.OrderInfo orderInfo) {
        // The IM entry is hidden when IM is reported unsupported, when sid is 0, or when
        // passenger.passenger_id is 0. That passenger id only gates visibility, since the order
        // built on click takes its ids from im_passenger_id.
        if (!AbilityService.getInstance().isImSupported()
                || orderInfo.order_detail.sid == 0
                || orderInfo.passenger.passenger_id == 0L) {
            imLayout.setVisibility(GONE);
        } else {
            imClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every click builds a fresh NOrderInfo from the detail response and hands it
                    // to the presenter through sendOrderInfo. Nothing from an earlier click is
                    // reused.
                    if (orderInfo.order_detail != null) {
                        TripEndTrackUtil.trackContactClick("order_serving_more", orderInfo.order_detail.oid,
                                orderInfo.order_detail.status);
                        NOrderInfo orderInfoNew = new NOrderInfo();
                        orderInfoNew.area = orderInfo.order_detail.area;
                        orderInfoNew.strive_car_level = orderInfo.order_detail.strive_car_level;
                        orderInfoNew.mStatus = orderInfo.order_detail.status;
                        orderInfoNew.business_id = orderInfo.order_detail.bussines_id;
                        // 使用独立的im passenger id
                        orderInfoNew.passenger_id = orderInfo.im_passenger_id;
                        orderInfoNew.im_passenger_id = orderInfo.im_passenger_id;
                        orderInfoNew.mOrderId = orderInfo.order_detail.oid;
                        orderInfoNew.imSecretKey = orderInfo.imSecretKey;
                        orderInfoNew.mImProductId = orderInfo.imProductId;
                        String nickName = orderInfo.passenger.nickname;
                        // Braces are stripped from the nickname before it is sent, so "{Mia}"
                        // becomes "Mia". Null or empty names pass through unchanged.
                        if (!TextUtils.isEmpty(nickName)) {
                            nickName = nickName.replace("{", "").replace("}", "");
                        }
                        orderInfoNew.mNickName = nickName;
                        orderInfoNew.mPsgHeadUrl = orderInfo.passenger.headpic;
                        presenter.sendOrderInfo(orderInfoNew);
                        LogService.getInstance().info(
                                "travel detail call im,oid=" + orderInfo.order_detail.oid);
                    }
                }
            };
            // The unread badge gets an IM session id only when imControlInfo reports visible.
            // Otherwise the badge view reaches the binder without a session id.
            if (orderInfo.imControlInfo.isVisible()) {
                imUnreadView.setSessionId(AbilityService.getInstance().getImSessionId(orderInfo));
            }
            // The binder receives the IM layout, the badge, the click listener and imControlInfo.
            // The Runnable passed here has an empty body.
            ContactButtonBinder.bind(imLayout, imUnreadView,
                    imClickListener, orderInfo.imControlInfo, new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
        }
    }

    /**
     * 绑定电话按钮
     *
     * @param orderInfo 订单详情实体类
     */
    private void bindPhoneButton(final NTripInfoResponse.OrderInfo orderInfo, final NOrderInfo callPhoneOrderInfo) {
        // When the presenter has no order for this oid, the phone button is hidden, the IM
        // layout's right margin is set to 18 pixels and all phone binding is skipped. The cast
        // requires imLayout's parent to be a LinearLayout; any other parent would throw
        // ClassCastException.
        if (callPhoneOrderInfo == null) {
            this.phoneButton.setVisibility(GONE);
            // 设置imLayout的rightMargin
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imLayout.getLayoutParams();
            layoutParams.rightMargin = 18;
            imLayout.setLayoutParams(layoutParams);
            return;
        }
        // ImHelper is prepared and the click listener is built only when phoneControlInfo reports
        // visible. In either case the button is then handed to ContactButtonBinder, together with
        // phoneControlInfo and the current phoneClickListener.
        if (orderInfo.phoneControlInfo.isVisible()) {
            ImHelper.getInstance().prepare(getContext(), callPhoneOrderInfo);
            phoneClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A phone click first tracks the contact and then asks the presenter to open
                    // the order's chat by oid, logging the oid afterwards.
                    TripEndTrackUtil.trackContactClick("order_serving_more", orderInfo.order_detail.oid,
                            orderInfo.order_detail.status);
                    presenter.openOrderChat(orderInfo.order_detail.oid);
                    LogService.getInstance().info(
                            "travel detail call phone,oid=" + orderInfo.order_detail.oid);
                }
            };
        }
        ContactButtonBinder.bind(phoneButton, null, phoneClickListener,
                orderInfo.phoneControlInfo, new Runnable() {

                    @Override
                    public void run() {
                    }
                });
    }

    /**
     * 动态按钮的行布局类型
     */
    private static final int LAYOUT_TYPE_ONE = 1;
    /**
     * Each value is both the number of button slots per row and the step of the row loop in
     * bindOperations.
     */
    private static final int LAYOUT_TYPE_PAIR = 2;
    private static final int LAYOUT_TYPE_TRIPLE = 3;
    private static final int LAYOUT_TYPE_QUAD = 4;

    /**
     * 绑定操作
     *
     * @param orderInfo 订单信息Model
     */
    private void bindOperations(NTripInfoResponse.OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.order_detail == null || orderInfo.operations == null) {
            return;
        }
        List<NTripInfoResponse.Operation> operaions = orderInfo.operations;
        int count = operaions.size();
        // The row width comes from the total count. A count of 1 gives one wide button; 2 or 4
        // give rows of two; any other count (3, 5, 6 and so on) gives rows of three. For example,
        // 5 operations run the loop with i = 0 and i = 3, giving rows of 3 and 2 buttons, and the
        // second row is padded with one invisible slot. Zero operations add no rows and no
        // separators.
        int type = LAYOUT_TYPE_TRIPLE;
        // 根据按钮数，判断每行有几个按钮
        if (count == 1) {
            type = LAYOUT_TYPE_ONE;
        } else if (count == 2 || count == 4) {
            type = LAYOUT_TYPE_PAIR;
        }
        for (int i = 0; i < count; i += type) {
            addSeparator();
            // rowOperations is the full list, not a slice. addOperationRow reads it from index i
            // for the computed number of buttons, and Math.min keeps the last row from running
            // past the end.
            String oid = orderInfo.order_detail.oid;
            List<NTripInfoResponse.Operation> rowOperations = orderInfo.operations;
            addOperationRow(orderInfo, oid, rowOperations, i, Math.min(count, i + type) - i, type);
        }
    }

    /**
     * Inflating with optionsContainer as the root appends the line to it, so each row added after
     * this call sits below its own separator.
     */
    private void addSeparator() {
        // 添加分割线
        View.inflate(getContext(),
                R.layout.travel_detail_common_separator_h_line, optionsContainer);
    }

    private void addOperationRow(NTripInfoResponse.OrderInfo orderInfo,
                                 String oid,
                                 List<NTripInfoResponse.Operation> operations,
                                 int operationsIndex,
                                 int operationNum,
                                 int type) {
        // 每个按钮平分父布局
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, 1);
        LinearLayout buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(HORIZONTAL);
        buttonRow.setVerticalGravity(Gravity.CENTER_VERTICAL);
        // 整行排满时只显示中间分割线，否则末尾也显示一条
        int showDividers = operationNum == type ? SHOW_DIVIDER_MIDDLE
                : SHOW_DIVIDER_MIDDLE
                | SHOW_DIVIDER_END;
        buttonRow.setShowDividers(showDividers);
        buttonRow
                .setDividerDrawable(getResources().getDrawable(R.drawable.divider_travel_detail_card_btn_divider));
        buttonRow.setDividerPadding(getResources().getDimensionPixelSize(
                R.dimen.travel_detail_options_divider_padding));
        KfTextView[] btns = new KfTextView[type];
        int index = operationsIndex;
        for (int i = 0; i < type; i++) {
            if (i < operationNum) { // 有效数据
                NTripInfoResponse.Operation op = operations.get(index);
                btns[i] = (KfTextView) View.inflate(getContext(), R.layout.travel_detail_common_textview, null);
                String btnName;
                // A subtitle takes priority over the countdown. The countdown text is shown and
                // started only when subTitle is empty and countdownLeftTime is above 0. In both
                // two-line forms, only the second line is passed to highlightSubText as the part
                // to highlight.
                if (!StringUtils.isEmpty((CharSequence) op.subTitle)) {
                    btnName = op.title + "\n" + op.subTitle;
                    btns[i].setText(StringUtils.highlightSubText(btnName, op.subTitle, getContext().getResources().getColor(R.color.color_7f00ff), 0.75f));
                } else if (op.countdownLeftTime > 0) { //操作倒计时
                    String time = getResources().getString(
                            R.string.serial_no_responsibility_cancel_time, op.countdownLeftTime);
                    btnName = op.title + "\n" + time;
                    btns[i].setText(StringUtils.highlightSubText(btnName, time, getContext().getResources().getColor(R.color.color_969699), 0.75f));
                    // Each countdown button restarts the one shared timer. When several operations
                    // carry a countdown, only the last one bound keeps updating; the earlier ones
                    // keep their initial text.
                    startCountDown(op.countdownLeftTime, btns[i], op.title);
                } else {
                    btns[i].setText(op.title);
                }
                // The listener captures the operation, the presenter and the oid, so the presenter
                // must already be set when the rows are built.
                btns[i].setOnClickListener(new SubTravelDetailPage.OperationClickListener(op, presenter, oid));
                index++;
            } else { // 多余的使用空白填充
                btns[i] = new KfTextView(getContext());
                btns[i].setVisibility(INVISIBLE);
            }
            buttonRow.addView(btns[i], buttonParams);
        }

        // Every row takes the container's full width and a fixed height from the dimension
        // resource.
        ViewGroup.LayoutParams rowLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.travel_detail_card_options_height));

        optionsContainer.addView(buttonRow, rowLayoutParams);
    }

    // 倒计时
    private void startCountDown(int time, final TextView tv, final String title) {
        // Cancelling the previous timer keeps a single CountDown per view, which is the one that
        // onDetachedFromWindow later cancels.
        if (countDown != null) {
            countDown.cancel();
        }

        // The total length is time seconds converted to milliseconds, with one tick per second.
        countDown = new CountDown(1000L * time, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive after the view is detached are ignored, so the text is not
                // rebuilt on a view that is off screen.
                if (!isAttachedToWindow()) {
                    return;
                }
                // Remaining milliseconds are rounded up to whole seconds, so a partial second
                // still counts: 4300 ms left shows 5, and 4000 ms shows 4.
                int leftSec = (int) Math.ceil(millisUntilFinished * 1.0f / 1000);
                String time = getResources().getString(
                        R.string.serial_no_responsibility_cancel_time, leftSec);
                String btnName = title + "\n" + time;
                tv.setText(StringUtils.highlightSubText(btnName, time, getContext().getResources().getColor(R.color.color_969699), 0.75f));
            }

            @Override
            public void onUpdate(long millisUntilFinished) {
                // Updates are rendered exactly like ticks, so both paths produce the same button
                // text.
                onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                LogService.getInstance().debug("OrderDetailViewFinishCountDown-onFinish");
                // On completion the button returns to its plain title without the second line, but
                // only while the view is still attached.
                if (isAttachedToWindow()) {
                    tv.setText(title);
                }
            }
        };
        countDown.start();
    }

    /**
     * 设置控制器
     *
     * @param presenter 控制器
     */
    public void setPresenter(TravelDetailContract.Presenter presenter) {
        // Must be called before bindOrder. The contact and operation bindings read this field, and
        // the click listeners built there call through it.
        this.presenter = presenter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops further ticks. Clearing the field means the next
        // startCountDown has no old timer to cancel.
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }
}
