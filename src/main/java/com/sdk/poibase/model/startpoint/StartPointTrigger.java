/*
 * Ten string constants name the reasons a start-point request can be triggered, with
 * defaultTrigger holding the value default. The TriggerSource annotation is kept only in source,
 * declares no members and is not applied here.
 */
package com.sdk.poibase.model.startpoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 起点请求的触发原因
 */
public class StartPointTrigger {

    public static final String recPoi = "rec_poi";
    public static final String locPoiInvalid = "loc_poi_invalid";
    public static final String backToLoc = "back_to_loc";
    public static final String changeCity = "change_city";
    public static final String changeLang = "change_lang";
    public static final String followLocation = "follow_location";
    public static final String sugPoi = "sug_poi";
    public static final String dragMap = "drag_map";
    public static final String defaultTrigger = "default";

    public static final String changeProduct = "change_product";

    @Retention(RetentionPolicy.SOURCE)
    public @interface TriggerSource {

    }

}
