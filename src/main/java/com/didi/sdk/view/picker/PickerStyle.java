/*
 * Plain mutable fields that FreePicker reads when it builds its view; a background id of 0 means
 * none.
 */
package com.didi.sdk.view.picker;

/**
 * How a picker dialog looks: its background, the padding around its content and its corners.
 */
public class PickerStyle {
    public int backgroundResId;
    public int contentPadding;
    public int cornerRadius;
}
