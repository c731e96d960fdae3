/*
 * Plain holder for one cancellation's order id, texts and alert flag.
 */
package com.peltelin.driver.order_serving.cancel;

public class OrderCancelInfo {
    public String orderId;
    public int cancelType;
    public String text;
    public String tts;
    public String title;
    public boolean needAlert;
}
