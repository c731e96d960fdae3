/*
 * Holds display text fixed at construction. Null text is kept, and FreePicker's wheel shows it as
 * empty.
 */
package com.didi.sdk.view.picker;

/**
 * A value a picker shows: its display text.
 */
public class PickerString {

    private String mData;

    public PickerString(String data) {
        mData = data;
    }

    public String getDisplayName() {
        return mData;
    }
}
