package adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Delegate Adapter to delegate View logic for specific [M] to this adapter.
 * @param modelClass the class for [M] used to associate [CompositeDelegateAdapter]
 */
abstract class DelegateAdapter<M, VH : RecyclerView.ViewHolder>(val modelClass: Class<out M>) {

    /**
     * Per-delegate Bundle that subclasses can use between saveState and restoreState.
     */
    protected val state = Bundle()

    abstract fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    open fun onViewAttached(viewHolder: VH) {}
    open fun onViewDetached(viewHolder: VH) {}
    open fun onViewRecycled(viewHolder: VH) {}
    abstract fun bindItem(model: M, position: Int, viewHolder: VH)

    /**
     * Default ignores payloads and does a full bind; override to apply partial updates.
     */
    open fun bindItemWithPayloads(model: M, position: Int, viewHolder: VH, payloads: List<DelegateAdapterItem.Payload>) {
        bindItem(model, position, viewHolder)
    }

    open fun restoreState(inState: Bundle) {}

    open fun saveState(outState: Bundle) {}
}
