/*
 * FreePicker passes null here and treats a null result as no values.
 */
package com.didi.sdk.view.picker;

import java.util.List;

/**
 * Gives a picker the values of a column (the values chosen in the columns before it, or null).
 */
public interface IPickerDataInject<T extends PickerString> {

    List<T> getData(List<T> pCurrentCascade);
}
