/*
 * Gson fills it from the server's JSON; fields without an annotation use their own names as keys,
 * and the buttons come from button_list in order.
 */
package com.didi.sdk.business.modesettings.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A dialog the server describes: its title, its text and its buttons.
 */
public class BoxInfo {

    public String title;

    public String desc;

    @SerializedName("button_list")
    public ArrayList<ButtonInfo> buttonList;

    public static class ButtonInfo {

        public String text;

        public String link;

        /** 3: the dialog's second style of button. */
        public int type;

        /** 1: highlighted. */
        public int highlight;
    }
}
