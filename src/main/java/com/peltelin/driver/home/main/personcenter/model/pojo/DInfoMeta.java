/*
 * Plain holder of a numeric code with two untyped objects.
 */
package com.peltelin.driver.home.main.personcenter.model.pojo;

public class DInfoMeta {
    public static final int ITEM_KIND = 3;
    public Object extra;
    public Object payload;
    public int code;
}
