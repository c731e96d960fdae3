/*
 * Uses the display text as the item's value and identity. equals and hashCode both go by it, so
 * two items with null text are equal, and a plain PickerString never equals an item.
 */
package com.didi.sdk.view.picker;

/**
 * A picker value that is its own text; two items with the same text are the same value.
 */
public class PickerItem extends PickerString {

    public PickerItem(String value) {
        super(value);
    }

    public String getValue() {
        return getDisplayName();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PickerItem && java.util.Objects.equals(getValue(), ((PickerItem) o).getValue());
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(getValue());
    }
}
