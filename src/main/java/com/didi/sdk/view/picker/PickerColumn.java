/*
 * PickerDialog passes the earlier columns' selections and treats a null result as an empty column.
 */
package com.didi.sdk.view.picker;

import java.util.List;

/**
 * A column of a cascading picker: its values follow from the values chosen in the columns before it.
 */
public interface PickerColumn<T extends PickerString> {

    List<T> resolveOptions(List<T> perSelectedItems);
}
