/*
 * Shows one PDP collections section as a single-column RecyclerView of plain text rows and passes
 * asset clicks to a listener set by the host. The host may push data and the expanded state before
 * or after the view exists. The adapter is created with the fragment, so items set early are
 * already there when onCreateView attaches it, and isExpanded is applied again to each new list.
 * The tab type is not kept in a field but read again from the arguments that Factory.create
 * writes.
 */
package com.dortano.legacy.monolith.pdp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collection.model.CollectionsData.CollectionSection
import app.collection.model.CollectionsData.CollectionSection.SectionItem
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import pdp.series.CollectionsTabType

/**
 * A collections tab of the PDP (More Like This, Extras): the section's titles and assets in a
 * list; a click on an asset goes to the listener with the tab's type, the asset, its position in
 * the section and the list's span (one column).
 */
class PdpCollectionsFragment : Fragment() {

    /**
     * requireArguments throws if there are no arguments, so the fragment must come from
     * Factory.create. Arguments survive recreation, so the type does too.
     */
    private val type: CollectionsTabType
        get() = CollectionsTabType.valueOf(requireArguments().getString(ARG_TYPE)!!)

    /**
     * Not saved with the fragment: after recreation, clicks do nothing until the host sets a
     * listener again.
     */
    private var onItemClick: ((CollectionsTabType, CollectionAssetUiModel, Int, Int) -> Unit)? = null

    private var pendingData: CollectionSection? = null

    private var isExpanded = false

    private var list: RecyclerView? = null

    /**
     * The adapter lives as long as the fragment, not the view, so a recreated list shows the same
     * items without being fed again.
     */
    private val adapter = ItemsAdapter()

    fun setOnItemClickListener(listener: (CollectionsTabType, CollectionAssetUiModel, Int, Int) -> Unit) {
        onItemClick = listener
    }

    /** The section to show; kept until the view exists. */
    fun setPendingTabData(data: CollectionSection) {
        pendingData = data
        adapter.items = data.items
    }

    /** The list scrolls by itself only while the collections area is expanded. */
    fun setScrollState(isExpanded: Boolean) {
        this.isExpanded = isExpanded
        // list is null before onCreateView and after onDestroyView. In those cases only the field
        // changes, and it is applied when the next view is made.
        list?.isNestedScrollingEnabled = isExpanded
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PdpCollectionsFragment.adapter
            isNestedScrollingEnabled = isExpanded
            list = this
        }

    override fun onDestroyView() {
        // Detaching the adapter unregisters the list's observer, so the fragment-lived adapter no
        // longer refers to a destroyed view.
        list?.adapter = null
        list = null
        super.onDestroyView()
    }

    private inner class ItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<SectionItem> = emptyList()
            set(value) {
                field = value
                // Every change rebinds the whole list, with no diffing.
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as TextView
            when (val item = items[position]) {
                is SectionItem.TitleItem -> {
                    view.text = item.title
                    // Rows are recycled, so a title row must drop a click listener left over from
                    // an asset it showed before.
                    view.setOnClickListener(null)
                }
                is SectionItem.AssetItem -> {
                    view.text = item.item.title
                    // Passes the item's own position in the section rather than the adapter index,
                    // which counts title rows too. The span is 1 to match the single-column
                    // LinearLayoutManager.
                    view.setOnClickListener { onItemClick?.invoke(type, item.item, item.position, 1) }
                }
            }
        }
    }

    object Factory {
        /**
         * Writes the enum's name, which the type getter turns back with valueOf.
         */
        fun create(type: CollectionsTabType): PdpCollectionsFragment =
            PdpCollectionsFragment().apply { arguments = bundleOf(ARG_TYPE to type.name) }
    }

    private companion object {
        const val ARG_TYPE = "collectionsTabType"
    }
}
