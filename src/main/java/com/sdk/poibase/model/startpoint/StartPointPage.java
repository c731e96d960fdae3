/*
 * String identifiers for the pages that can issue a start-point request, plus a source-retained
 * marker annotation, PageSource, that has no members and is not applied here.
 */
package com.sdk.poibase.model.startpoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StartPointPage {

    // 首页
    public static final String mainPage = "main_page";
    // 确认上车点页面
    public static final String pickupConfirmPage = "pickup_confirm_page";
    // 价格确认页面
    public static final String priceConfirmPage = "price_confirm_page";
    // sug 推荐页面
    public static final String sugRecPage = "sug_rec_page";

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageSource {
    }
}
