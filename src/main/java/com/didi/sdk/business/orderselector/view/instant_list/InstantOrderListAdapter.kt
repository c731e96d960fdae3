/*
 * Feeds a RecyclerView from a flat list of typed Data rows and picks a card, footer or banner
 * holder from each row's DataType ordinal. Clicks from bound views come back to onClick, which
 * passes refresh and grab actions to the business listener, using the view's tag as the row index.
 * Card holders report that a card is shown when they attach and lose their grab listener when they
 * detach. A tips pop reported by a holder is kept until a vertical scroll settles or the adapter
 * leaves its RecyclerView, and is then dismissed.
 */
package com.didi.sdk.business.orderselector.view.instant_list

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.broadorder.model.BroadOrder
import com.didi.sdk.business.orderselector.R
import com.didi.sdk.business.orderselector.view.widgets.OrderSelectorBannerView
import com.didi.sdk.business.orderselector.view.widgets.OrderSelectorGrabButton
import com.didi.sdk.tools.widgets.GuidePop

class InstantOrderListAdapter
    : RecyclerView.Adapter<BaseRecyclerViewHolder>(), View.OnClickListener,
        OrderChooserViewHolder.OnTipsPopShownListener {

    enum class DataType {
        CONTENT,
        FOOTER,
        BANNER
    }

    // When a grab button is clicked, onClick casts the data of the row it names to BroadOrder, so
    // that row must hold one or the click throws.
    class Data(val type: DataType, var rawIndex: Int = 0, var data: Any? = null)

    // Built on first use from the context given by ContextProviderService, not from the parent's
    // context. Banner views use parent.context instead.
    private val layoutInflaterLazy = lazy {
        val contextProviderService = ContextProviderService.getInstance()
        LayoutInflater.from(contextProviderService.context)
    }

    private val dataList = ArrayList<Data>()

    private var businessOperatorListener: OnBusinessOperatorListener? = null

    private var scrollListener = ScrollListener()

    private var showingGuidePop: GuidePop? = null

    private val layoutInflater: LayoutInflater
        get() {
            return layoutInflaterLazy.value
        }

    // Hides the tips pop once a vertical scroll comes to rest.
    private inner class ScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Only a nonzero vertical delta sets this flag. A horizontal-only scroll that reaches idle
         * leaves the pop showing.
         */
        var scrolled: Boolean = false
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (scrolled && newState == RecyclerView.SCROLL_STATE_IDLE){
                Log.e("orders", "onScrollStateChanged SCROLL_STATE_IDLE")
                hideTipsPop()
                scrolled = false
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy != 0){
                scrolled = true
            }
        }
    }

    fun refreshData(list: List<Data>){
        // Grab-button state is reset before the rows are replaced. The whole list is then redrawn
        // without diffing.
        OrderSelectorGrabButton.resetAll()
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        // The viewType is the enum ordinal returned by getItemViewType; for example, BANNER gives
        // 2. Both sides use ordinal, so reordering the enum entries keeps them matched.
        return when(viewType){
            DataType.CONTENT.ordinal -> {
                val view = layoutInflater.inflate(R.layout.layout_instant_order_card, parent, false)
                OrderChooserViewHolder(view, this)
            }
            DataType.FOOTER.ordinal -> {
                val view = layoutInflater.inflate(R.layout.layout_order_selector_order_list_footer, parent, false)
                FootViewViewHolder(view)
            }
            DataType.BANNER.ordinal -> {
                val view = OrderSelectorBannerView(parent.context)
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                BannerViewHolder(view)
            }
            else -> throw IllegalStateException("Unknown item")
        }
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        val item = dataList[position]
        holder.bind(item, position, this)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return dataList[position].type.ordinal
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.refreshTipsBtn -> {
                businessOperatorListener?.onRequestRefresh()
            }

            R.id.grabBtn -> {
                // The grab button's tag must be an Int row index. The row is read at click time,
                // so after refreshData a stale tag names whatever row now sits at that index.
                val position = view.tag as Int
                businessOperatorListener?.let {
                    val order = dataList[position].data as BroadOrder
                    it.onGrabBtnClick(view, position, order)
                }
            }
        }
    }

    fun setOnBusinessOperatorListener(listener: OnBusinessOperatorListener?) {
        this.businessOperatorListener = listener
    }

    override fun onViewAttachedToWindow(holder: BaseRecyclerViewHolder) {
        super.onViewAttachedToWindow(holder)

        when(holder){
            is OrderChooserViewHolder -> {
                // adapterPosition can be RecyclerView.NO_POSITION (-1) if the holder attaches
                // while the data is changing.
                businessOperatorListener?.onOrderCardShow(holder.itemView, holder.adapterPosition, holder.data)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseRecyclerViewHolder) {
        when(holder){
            is OrderChooserViewHolder -> {
                // Clears the grab click listener of a detached card holder, so an offscreen card
                // does not forward grab clicks.
                holder.setOnGrabClickListener(null)
            }
        }

        super.onViewDetachedFromWindow(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The scroll listener is removed and the pop dismissed before super runs, so the pop does
        // not outlive the list.
        recyclerView.removeOnScrollListener(scrollListener)
        hideTipsPop()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onTipsPopShown(pop: GuidePop) {
        // Only the latest pop is tracked. An earlier pop replaced here can no longer be dismissed
        // by hideTipsPop.
        showingGuidePop = pop
    }

    // Does nothing when no pop is held. It clears the reference after dismissing, so calling it
    // again, from a scroll and then a detach, does nothing more.
    fun hideTipsPop() {
        showingGuidePop?.let {
            it.dismiss()
            showingGuidePop = null
        }
    }
}
