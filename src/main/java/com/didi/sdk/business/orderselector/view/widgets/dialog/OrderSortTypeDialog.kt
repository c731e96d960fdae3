/*
 * Shows a one-column picker dialog for choosing an order sort type and passes the confirmed choice
 * to an OnSelectedListener. The constructor sets up a titled header, a cancel and confirm footer,
 * and a rounded style. refreshData supplies the list through a fixed injector, and the companion
 * show creates, fills and shows the dialog in one call. A selection made before the dialog is
 * visible is saved and applied after layout. The index the dialog opened with is kept so that
 * cancel can restore it.
 */
package com.didi.sdk.business.orderselector.view.widgets.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.didi.sdk.business.orderselector.R
import com.didi.sdk.business.orderselector.model.OrderSelectorSortType
import com.didi.sdk.foundation.tools.DensityUtils
import com.didi.sdk.tools.widgets.KfTextView
import com.didi.sdk.view.picker.IPickerDataInject
import com.didi.sdk.view.picker.PickerStyle
import com.didi.sdk.view.picker.FreePicker

/**
 * 订单排序弹窗
 */
class OrderSortTypeDialog(
    private var selectedListener: OnSelectedListener? = null
) : FreePicker<OrderSelectorSortType>(), View.OnClickListener {

    /**
     * Holds a pending index until onViewCreated posts it to the picker, then it is cleared.
     */
    private var initSelectIndex: Int? = null
    /**
     * Index shown when the view was created; cancel copies it back into initSelectIndex so the
     * next showing starts there, not at an unconfirmed scroll position.
     */
    private var tempSelectIndex: Int? = null

    init {
        val headerView =
            DensityUtils.inflate(R.layout.layout_order_sort_type_dialog_header)
        val titleView = headerView.findViewById<KfTextView>(R.id.titleView)
        titleView.text = DensityUtils.getString(R.string.pls_select_order_rank_type)
        super.setHeaderView(headerView)

        val footLayout = DensityUtils.inflate(R.layout.layout_reserve_picker_dialog_bottom)
        footLayout.findViewById<View>(R.id.cancelBtn).setOnClickListener(this)
        footLayout.findViewById<KfTextView>(R.id.confirmBtn).let {
            it.text = it.resources?.getString(R.string.confirm)
            it.setOnClickListener(this)
        }
        super.setFooterView(footLayout)

        isCancelable = true
        setPickerStyle(PickerStyle().apply {
            backgroundResId = R.drawable.bg_intercept_dialog
            contentPadding = 0
            cornerRadius = DensityUtils.getPixelSize(R.dimen._17_5_dp)
        })
    }

    override fun initView() {
        // Sets the picker container's height before the base class builds its content; skipped
        // when the view is missing or is not a ViewGroup.
        rootView.findViewById<View?>(R.id.time_picker)?.let {
            if (it is ViewGroup) {
                val params = it.layoutParams
                params.height =
                    DensityUtils.getPixelSize(R.dimen._167_5_dp)
                it.layoutParams = params
            }
        }
        super.initView()
    }

    fun setSelectListener(listener: OnSelectedListener?) {
        selectedListener = listener
    }

    fun refreshData(data: List<OrderSelectorSortType>) {
        val dataInjector = SortTypeDataInjector(data)
        this.setPickerData(dataInjector)
    }

    /**
     * For example, setSelection(2) called before show stores 2 for later, while calling it on a
     * visible dialog sets index 2 on every picker column immediately.
     */
    fun setSelection(selectIndex: Int) {
        // 界面未显示时先记录选中项，待界面创建后再设置
        if (!isVisible || isRemoving) {
            initSelectIndex = selectIndex
        } else {
            pickerViews?.forEach {
                it.setSelectedIndex(selectIndex)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 点击弹窗外部区域不关闭
        dialog?.setCanceledOnTouchOutside(false)

        initSelectIndex?.let {
            tempSelectIndex = it
            // 等视图布局完成后再设置选中项
            view.post {
                setSelection(it)
                initSelectIndex = null
            }
        } ?: run {
            // Runs only when no index was pending, and reads the first column's current index.
            tempSelectIndex = selectedIndexes()[0]
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirmBtn -> {
                // The dialog is dismissed first, then the selection is confirmed.
                dismiss()
                confirmSelection()
            }
            R.id.cancelBtn -> {
                initSelectIndex = tempSelectIndex
                dismiss()
            }
        }
    }

    override fun onSelectConfirm(columnData: List<OrderSelectorSortType>?, columnIndex: IntArray?) {
        // Only the first column's item and index are reported; the !! operators throw if either
        // argument is null.
        selectedListener?.onSortTypeSelected(columnData!![0], columnIndex!![0])
    }

    override fun dismiss() {
        // Does nothing when not attached or already hidden; runCatching discards any exception
        // thrown by the base dismiss.
        if (!isAdded || isHidden) return
        runCatching {
            super.dismiss()
        }
    }

    interface OnSelectedListener {
        fun onSortTypeSelected(item: OrderSelectorSortType, index: Int)
    }

    private class SortTypeDataInjector(private val data: List<OrderSelectorSortType>) :
        IPickerDataInject<OrderSelectorSortType> {
        /**
         * Ignores the cascade argument and returns the same list each time.
         */
        override fun getData(pCurrentCascade: List<OrderSelectorSortType>?): List<OrderSelectorSortType> {
            return data
        }
    }

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            data: List<OrderSelectorSortType>,
            selectedListener: OnSelectedListener
        ): OrderSortTypeDialog {
            val dialog = OrderSortTypeDialog(selectedListener)
            dialog.refreshData(data)
            dialog.show(fragmentManager, "orderRankDialog")
            return dialog
        }
    }
}
