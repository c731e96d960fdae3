package com.didi.sdk.view.picker

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A picker of several cascading columns side by side: each column's values follow from the
 * values chosen in the columns before it, and change when one of those changes.
 */
class PickerDialog<T : PickerString> : FreePicker<T>() {

    private var columns: Array<PickerColumn<T>> = emptyArray()
    private val wheels = ArrayList<Wheel>()
    private val options = ArrayList<List<T>>()

    fun setColumns(columns: Array<PickerColumn<T>>) {
        this.columns = columns
    }

    fun setBottomView(view: View) {
        setFooterView(view)
    }

    /** The values the wheels stand on, one per column. */
    fun getSelectedItems(): List<T> = options.indices.mapNotNull { options[it].getOrNull(wheels[it].value) }

    /** Tells [onSelectConfirm] the values the wheels stand on, one per column. */
    override fun confirmSelection() = onSelectConfirm(getSelectedItems(), wheels.map { it.value }.toIntArray())

    override fun initView() {
        val frame = rootView.findViewById<ViewGroup>(R.id.time_picker)
        columns.indices.forEach { i ->
            val wheel = Wheel(rootView.context)
            wheel.setOnValueChangedListener { _, _, _ -> resolveFrom(i + 1) }
            frame.addView(wheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            wheels.add(wheel)
            options.add(emptyList())
        }
        resolveFrom(0)
    }

    private fun resolveFrom(first: Int) {
        for (i in first until columns.size) {
            options[i] = columns[i].resolveOptions(getSelectedItems().take(i)).orEmpty()
            wheels[i].setValues(options[i])
            wheels[i].setSelectedIndex(0)
        }
    }
}
