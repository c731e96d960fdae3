/*
 * A text view whose single setter both writes the price text and hides the view when that text is
 * null or empty.
 */
package com.didi.sdk.business.broadorder.view.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The serial order card's price line, as the server writes it; none hides it.
 */
public class SerialOrderPriceInfoAreaView extends AppCompatTextView {

    public SerialOrderPriceInfoAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPriceInfo(String priceInfo) {
        setText(priceInfo);
        // Visibility is set after the text on every call, so a later non-empty price shows the
        // view again.
        setVisibility(priceInfo == null || priceInfo.isEmpty() ? GONE : VISIBLE);
    }
}
