package com.didi.sdk.business.broadorder.model;

import com.didi.sdk.tools.widgets.tag.TagItem;

/**
 * A tag of an order's card (the server's tag entity).
 */
public class BroadOrderTagInfo extends TagItem {
}
