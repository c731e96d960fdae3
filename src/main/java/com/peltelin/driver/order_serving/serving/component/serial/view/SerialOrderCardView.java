/*
 * Renders one serial order as a card: the constructors inflate a fixed layout into this
 * LinearLayout and keep references to its child views, and bindOrder then fills them from a
 * BroadOrder. The tag badge and the background follow the app's tint colour. The price,
 * long-distance reward and tag sections come from the order's own fields, and the remaining
 * details are handed to the embedded info view.
 */
package com.peltelin.driver.order_serving.serving.component.serial.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.broadorder.view.view.OrderCardInfoView;
import com.didi.sdk.business.broadorder.view.view.SerialOrderPriceInfoAreaView;
import com.didi.sdk.foundation.tools.DensityUtils;
import com.didi.sdk.tools.utils.TextUtil;
import com.didi.sdk.tools.utils.ColorUtil;
import com.didi.sdk.tools.widgets.KfTextView;
import com.didi.sdk.tools.widgets.NetImageView;
import com.didi.sdk.tools.widgets.tag.TagItem;
import com.peltelin.driver.R;
import com.peltelin.driver.ui.tag.CustomTagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SerialOrderCardView extends LinearLayout {

    private ImageView bgImage;
    private SerialOrderPriceInfoAreaView priceInfoView;
    private LinearLayout longMileLayout;
    private NetImageView longMileIcon;
    private KfTextView longMileInfo;
    private CustomTagFlowLayout tagFlowLayout;
    private OrderCardInfoView ordinaryAreaView;
    private ImageView serialTagBg;
    private KfTextView serialTag;

    public SerialOrderCardView(Context context) {
        super(context);
        initViews(context);
    }

    public SerialOrderCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SerialOrderCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates with this as the root, so the layout's views become children of the card; every
     * constructor calls it, so the fields are set before bindOrder can run.
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_serial_card, this);
        bgImage = view.findViewById(R.id.broad_order_bg);
        priceInfoView = view.findViewById(R.id.broad_order_show_order_price_info);
        longMileLayout = view.findViewById(R.id.broad_order_long_mile_layout);
        longMileIcon = view.findViewById(R.id.broad_order_long_mile_icon);
        longMileInfo = view.findViewById(R.id.broad_order_long_mile_info);
        tagFlowLayout = view.findViewById(R.id.view_tagflow_layout);
        ordinaryAreaView = view.findViewById(R.id.broad_order_show_order_ordinary_area);
        serialTagBg = view.findViewById(R.id.serial_tag_bg);
        serialTag = view.findViewById(R.id.serial_tag);
    }

    /**
     * The order must not be null, since its fields are read directly without checks; the tint
     * colour is read again on each call.
     */
    public void bindOrder(BroadOrder order) {
        // A failure loading or applying the tint list is only printed, so the rest of the card
        // still binds.
        try {
            ColorStateList colorStateList = serialTagBg.getContext().getResources().getColorStateList(R.color.main_color_alpha_10);
            serialTagBg.setImageTintList(colorStateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        serialTag.setTextColor(AppConfigProvider.getInstance().getTintColor());

        // The background gradient runs top to bottom from the tint colour at 15% alpha down to
        // plain white, and it is rebuilt on every bind.
        int start = ColorUtil.getColorWithAlpha(AppConfigProvider.getInstance().getTintColor(), 0.15f);
        int end = Color.WHITE;
        GradientDrawable shape = new GradientDrawable();
        bgImage.setBackground(DensityUtils.fillGradient(shape, start, end, GradientDrawable.Orientation.TOP_BOTTOM, DensityUtils.dp2px(12.0F), DensityUtils.dp2px(12.0F), 0, 0));

        // 订单金额信息
        priceInfoView.setPriceInfo(order.mPriceInfo);

        // 远途奖励信息
        if (!TextUtil.isEmpty((CharSequence) order.mLongMileContent)) {
            longMileLayout.setVisibility(VISIBLE);
            longMileIcon.setImageUrl(order.mLongMileIcon);
            longMileInfo.setText(order.mLongMileContent);
        } else {
            longMileLayout.setVisibility(GONE);
        }
        // 标签信息
        List<TagItem> tagItems = new ArrayList<>();
        if (order.tagEntities != null && !order.tagEntities.isEmpty()) {
            tagItems.addAll(order.tagEntities);
        }
        tagFlowLayout.setTags(tagItems);

        ordinaryAreaView.bind(order);
    }
}
