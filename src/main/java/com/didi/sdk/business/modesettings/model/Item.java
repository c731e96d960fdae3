/*
 * A titled setting whose choices arrive as item_datas; each choice carries its label, a numeric
 * value and a selected flag from the server.
 */
package com.didi.sdk.business.modesettings.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A setting with its choices, one of them selected.
 */
public class Item {

    public String title;

    @SerializedName("item_datas")
    public List<ItemData> itemDatas;

    public static class ItemData {

        public String title;

        public int value;

        public int selected;
    }
}
