/*
 * A DialogFragment that shows one NumberPicker wheel at the bottom of the screen, between an
 * optional header view and an optional footer view. Setters may run before or after the view
 * exists: they store their value and, if the wheel already exists, apply it at once, and initView
 * applies the stored values once the view is built. onCreateView builds the frame with its
 * time_picker container and onViewCreated calls initView to fill it. confirmSelection maps the
 * wheels' indexes back to data items for onSelectConfirm, which subclasses override; a subclass
 * may replace initView to put several wheels into the same container.
 */
package com.didi.sdk.view.picker

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment

/**
 * A bottom dialog that picks one value of a column: the header and footer its user gives, a wheel
 * of the values' display names, the choice told through [onSelectConfirm].
 */
open class FreePicker<T : PickerString> : DialogFragment() {

    /**
     * Set in onCreateView; initView reads it, so initView can only run after the view has been
     * created.
     */
    protected lateinit var rootView: View
    private var headerView: View? = null
    private var footerView: View? = null
    private var pickerStyle = PickerStyle()
    private var dataInject: IPickerDataInject<T>? = null
    /**
     * Indexes kept until the wheels exist; the default selects the first value.
     */
    private var selectIndexes = intArrayOf(0)

    /**
     * Null until initView runs; the setters and selectedIndexes check it to decide between acting
     * on the wheels and using the stored values.
     */
    var pickerViews: List<Wheel>? = null
        private set

    fun setHeaderView(view: View) {
        headerView = view
    }

    fun setFooterView(view: View) {
        footerView = view
    }

    fun setPickerStyle(style: PickerStyle) {
        pickerStyle = style
    }

    fun setPickerData(inject: IPickerDataInject<T>) {
        dataInject = inject
        // Only the first wheel is refilled. Before initView this step does nothing, and initView
        // reads the data later.
        pickerViews?.firstOrNull()?.setValues(values())
    }

    fun setSelectIndexes(vararg indexes: Int) {
        // The indexes are stored in any case. Extra indexes beyond the number of wheels are
        // ignored, a wheel without an index keeps its value, and each index is clamped by
        // Wheel.setSelectedIndex.
        selectIndexes = indexes
        pickerViews?.forEachIndexed { i, wheel -> indexes.getOrNull(i)?.let { wheel.setSelectedIndex(it) } }
    }

    /**
     * Before the view exists this returns the stored indexes instead of the wheels' values.
     */
    fun selectedIndexes(): IntArray = pickerViews?.map { it.value }?.toIntArray() ?: selectIndexes

    /** Tells [onSelectConfirm] the values the wheels stand on. */
    open fun confirmSelection() {
        val values = values()
        val indexes = selectedIndexes()
        // Each wheel index is used to look up the data list, so the items and the indexes reach
        // onSelectConfirm in the same order.
        onSelectConfirm(indexes.map { values[it] }, indexes)
    }

    open fun onSelectConfirm(columnData: List<T>?, columnIndex: IntArray?) {
    }

    /**
     * Asks the injector for data with a null argument; a missing injector or a null result gives
     * an empty list.
     */
    private fun values(): List<T> = dataInject?.getData(null).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // The background is set only for a nonzero resource id. The corner radius is applied
            // only when that background is a GradientDrawable, and mutate keeps the change from
            // reaching other users of the same drawable.
            if (pickerStyle.backgroundResId != 0) setBackgroundResource(pickerStyle.backgroundResId)
            (background?.mutate() as? GradientDrawable)?.cornerRadius = pickerStyle.cornerRadius.toFloat()
            setPadding(pickerStyle.contentPadding, pickerStyle.contentPadding, pickerStyle.contentPadding, pickerStyle.contentPadding)
        }
        // A header that already has a parent is detached first, because Android refuses to add a
        // view that has a parent; this lets the view be built again.
        headerView?.let { (it.parent as? ViewGroup)?.removeView(it); root.addView(it) }
        // This container is where initView puts the wheel or, in subclasses, the wheels.
        root.addView(LinearLayout(inflater.context).apply { id = R.id.time_picker },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        footerView?.let { (it.parent as? ViewGroup)?.removeView(it); root.addView(it) }
        rootView = root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /** Puts the wheel into the picker's frame (`time_picker`) on the chosen index. */
    open fun initView() {
        val wheel = Wheel(rootView.context).apply { setValues(values()) }
        rootView.findViewById<ViewGroup>(R.id.time_picker).addView(wheel,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        pickerViews = listOf(wheel)
        // Applies the stored indexes to the new wheel.
        setSelectIndexes(*selectIndexes)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /** A column's wheel: the display names of its values, one of them chosen. */
    class Wheel(context: android.content.Context) : NumberPicker(context) {

        fun setValues(values: List<PickerString>) {
            // Clearing the names first keeps an old name array from being paired with the new
            // range while min and max change. For example, 3 values give a range of 0 to 2 with 3
            // names, and an empty list gives 0 to 0 with no names, so the wheel shows the number
            // 0.
            displayedValues = null
            minValue = 0
            maxValue = maxOf(values.size - 1, 0)
            if (values.isNotEmpty()) displayedValues = values.map { it.displayName ?: "" }.toTypedArray()
            // Set after the range, since changing min and max can change the wrap setting again.
            wrapSelectorWheel = false
        }

        fun setSelectedIndex(index: Int) {
            // Out-of-range indexes are clamped: 5 on a wheel of 3 values becomes 2, and -1 becomes
            // 0.
            value = index.coerceIn(minValue, maxValue)
        }
    }
}
