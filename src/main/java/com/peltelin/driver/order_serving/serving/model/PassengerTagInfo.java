package com.peltelin.driver.order_serving.serving.model;

import com.didi.sdk.tools.widgets.tag.TagItem;

/**
 * One of the passenger's small tags, shown in a tag row.
 */
public class PassengerTagInfo extends TagItem {
}
