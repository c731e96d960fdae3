/*
 * Groups the messaging types: an empty Listener marker, the server's contact-button switch read by
 * Gson, and the read-only order view the messaging and contact services take.
 */
package com.didi.sdk.business.api;

/**
 * The instant-messaging service between driver and passenger.
 */
public interface IMServiceProvider {

    /**
     * Listens to the messaging service for an order.
     */
    interface Listener {
    }

    /**
     * Whether the server lets the driver contact the passenger (phone or IM) from a page.
     */
    class ContactBtnControlInfo {

        /**
         * Gson fills this from is_show; when the key is absent the field stays 0, so the button is
         * hidden.
         */
        @com.google.gson.annotations.SerializedName("is_show")
        public int isShow;

        public boolean isVisible() {
            // Only 1 shows the button; 0, 2 or any other value hides it.
            return isShow == 1;
        }
    }

    /**
     * What the IM and contact services read of an order.
     */
    interface OrderInfo {
        String getOrderId();

        int getOrderStatus();

        int getImProductId();

        String getStriveCarLevel();

        long getDriverUid();

        String getDriverPhone();

        String getImDriverAvatarUrl();

        long getImPassengerId();

        String getPassengerName();

        String getPassengerAvatarUrl();

        String getImSecretKey();

        String getArea();

        String getImAppId();

        String getImAppKey();

        int getImBizType();

        int getTextBackground();
    }
}
