/*
 * A compound view that inflates the sub-passenger layout into itself and shows one title line or
 * two. A SubPassengerInfoPresenter sets the view's visibility and title text. Taps on the view go
 * back to that presenter.
 */
package com.peltelin.driver.order_serving.serving.component.subpassengerinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltelin.driver.R;
import com.peltelin.driver.order_serving.serving.component.subpassengerinfo.ViewType;
import com.peltelin.driver.order_serving.serving.component.subpassengerinfo.presenter.SubPassengerInfoPresenter;

/**
 * The card of the serial (next) order's passenger on the passenger panel; a tap opens that
 * order's travel detail.
 */
public class SubPassengerInfoView extends LinearLayout {

    private final TextView title;
    private SubPassengerInfoPresenter presenter;

    public SubPassengerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this LinearLayout, so the title lookup below finds one of
        // its children.
        inflate(context, R.layout.layout_sub_passenger_info, this);
        title = findViewById(R.id.sub_psg_title);
        // Taps go to the presenter given through setPresenter. Until that is set, the field is
        // null.
        setOnClickListener(v -> presenter.forwardToSubTravelDetailPage(getContext()));
    }

    public void setPresenter(SubPassengerInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public void setViewVisible(int visibility) {
        setVisibility(visibility);
    }

    public void setSubPsgTitleInfo(String text) {
        title.setText(text);
    }

    /**
     * While navigating the card keeps to one line.
     */
    public void setViewType(ViewType type) {
        // The title's line count changes only when the type matches a case. Any other value leaves
        // the current limit unchanged.
        switch (ViewTypeSwitchMap.$SwitchMap$com$peltelin$driver$order_serving$serving$component$subpassengerinfo$ViewType[type.ordinal()]) {
            case 1:
                title.setMaxLines(2);
                break;
            case 2:
                title.setMaxLines(1);
                break;
            default:
                break;
        }
    }
}
