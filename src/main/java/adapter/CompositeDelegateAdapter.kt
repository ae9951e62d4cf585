/*
 * Routes each DelegateAdapterItem to one delegate adapter, chosen by the item's exact runtime
 * class. A delegate's index among the constructor arguments doubles as the view type. Because of
 * that, create, bind, attach, detach and recycle calls all reach the same delegate through
 * holder.itemViewType. Diffing uses DelegateItemDiffCallback, and saveState and restoreState pass
 * one Bundle to every delegate.
 */
package adapter

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

open class CompositeDelegateAdapter(
    vararg adapters: DelegateAdapter<out DelegateAdapterItem, out RecyclerView.ViewHolder>,
) : ListAdapter<DelegateAdapterItem, RecyclerView.ViewHolder>(DelegateItemDiffCallback()) {

    private val delegates = SparseArray<DelegateAdapter<DelegateAdapterItem, RecyclerView.ViewHolder>>()

    /**
     * Key i is the i-th constructor argument, and that key becomes the view type; for example,
     * adapters (fooAdapter, barAdapter) get keys 0 and 1.
     */
    init {
        adapters.forEachIndexed { index, delegateAdapter ->
            @Suppress("UNCHECKED_CAST")
            delegates.put(index, delegateAdapter as DelegateAdapter<DelegateAdapterItem, RecyclerView.ViewHolder>)
        }
    }

    /**
     * Returns the key of the first delegate whose modelClass equals the item's class exactly. A
     * subclass item does not match its parent's delegate, and when two delegates share a
     * modelClass the lower index wins. With no match it throws.
     */
    override fun getItemViewType(position: Int): Int {
        for (i in 0 until delegates.size()) {
            if (delegates[i].modelClass == getItem(position)::class.java) {
                return delegates.keyAt(i)
            }
        }
        throw NullPointerException("Can not get viewType for position $position")
    }

    fun getItemAt(position: Int): DelegateAdapterItem = getItem(position)

    fun restoreState(state: Bundle) {
        for (i in 0 until delegates.size()) {
            delegates.keyAt(i)
            delegates.valueAt(i).restoreState(state)
        }
    }

    fun saveState(state: Bundle) {
        for (i in 0 until delegates.size()) {
            delegates.keyAt(i)
            delegates.valueAt(i).saveState(state)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An empty payload list sends this full bind down the bindItem path of the overload below.
        onBindViewHolder(holder, position, ArrayList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].createViewHolder(parent)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        delegates[holder.itemViewType].onViewAttached(holder)
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        delegates[holder.itemViewType].onViewDetached(holder)
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        delegates[holder.itemViewType].onViewRecycled(holder)
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val delegateAdapter: DelegateAdapter<DelegateAdapterItem, RecyclerView.ViewHolder> = delegates[getItemViewType(position)]
            ?: throw NullPointerException("can not find adapter for position $position")

        // Only Payload instances are kept, and the default NoPayload counts as one. The default
        // bindItemWithPayloads then falls back to bindItem.
        val delegatePayloads = payloads.filterIsInstance<DelegateAdapterItem.Payload>()

        if (delegatePayloads.isNotEmpty()) {
            delegateAdapter.bindItemWithPayloads(getItem(position), position, holder, delegatePayloads)
        } else {
            delegateAdapter.bindItem(getItem(position), position, holder)
        }
    }
}
