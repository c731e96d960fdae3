/*
 * Defines the calls a presenter uses to fill the passenger card during an order in service: trip
 * status, destination, passenger tags with a status message, contact buttons and the IM unread
 * badge, a temporary banner, and navigation mode. setPresenter links the view back to its
 * presenter so the view can forward clicks to it.
 */
package com.peltelin.driver.order_serving.serving.component.passengerinfo.view;

import com.didi.sdk.business.api.IMServiceProvider;
import com.didi.sdk.business.view.base.BaseView;
import com.peltelin.driver.order_serving.serving.component.passengerinfo.presenter.PassengerInfoPresenter;
import com.peltelin.driver.order_serving.serving.model.PassengerTagInfo;

import java.util.List;

public interface PassengerInfoContract extends BaseView {
    void setPresenter(PassengerInfoPresenter presenter);

    void showFlowFree(String iconUrl, String text, int duration);

    void setIMSessionId(long sessionId);

    void clearIMUnreadCount();

    void bindContactButtons(IMServiceProvider.ContactBtnControlInfo control);

    void showNoticeBanner(String tips, String tagName, int tagColor);

    void setCancelBtnVisibility(int visible);

    /**
     * In the view shown here, true hides the tags and status message and shows the navigation
     * status label instead.
     */
    void setNaving(boolean naving);

    void setTagsAndMessage(List<PassengerTagInfo> tags, CharSequence message);

    void setMsgBoxTextVisibility(boolean visible);

    void setToAddress(String address);

    void setTripStatus(String status);
}
