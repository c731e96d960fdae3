/*
 * Binds an order's nickname and its start and end place names into three TextViews looked up once
 * in the trip info card.
 */
package com.peltelin.driver.order_serving.tripend.tripinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltelin.driver.R;
import com.peltelin.driver.order_serving.tripend.pojo.TripEndOrder;

/**
 * 行程信息卡片的三个 TextView 的初始化与数据填充。
 */
public class TripInfoHolder {
    private TextView nicknameView;

    private Context context;

    private TextView fromView;

    private TextView toView;

    public TripInfoHolder(final Context context, final View cardTripInfoView) {
        this.context = context;
        nicknameView = cardTripInfoView.findViewById(R.id.tv_nickname);
        fromView = cardTripInfoView.findViewById(R.id.txt_from);
        toView = cardTripInfoView.findViewById(R.id.txt_to);
    }

    public void bind(final TripEndOrder order) {
        //填昵称
        if (null != order.nickname) {
            // A null nickname leaves the old text in place; an empty one still overwrites it.
            nicknameView.setText(order.nickname);
        }
        //起点、终点地址
        String startName = order.startPOIName;
        String endName = order.endPOIName;
        // Null or empty place names skip the update, so a reused holder keeps the previous order's
        // addresses.
        if (!TextUtils.isEmpty(startName)) {
            fromView.setText(startName);
        }
        if (!TextUtils.isEmpty(endName)) {
            toView.setText(endName);
        }

    }
}
