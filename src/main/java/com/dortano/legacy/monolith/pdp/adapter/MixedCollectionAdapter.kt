/*
 * Shows one grid that mixes section title rows with content cells, built from a flat list of
 * SectionItem values. getItemViewType maps a TitleItem to TYPE_TITLE and an AssetItem to a cell
 * type from getContentViewType. onCreateViewHolder creates a TitleViewHolder or a
 * CollectionCellViewHolder to match, and onBindViewHolder pairs each holder back with its item
 * kind. Cells are numbered by their index among assets alone, with titles skipped, and that index
 * sets the row and column passed to each cell.
 */
package com.dortano.legacy.monolith.pdp.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.appinfo.DeviceInfo
import app.resources2.DimenRes
import app.resources2.LayoutRes
import app.resources2.RawRes
import app.ui.binding.TextViewBinding
import com.selnelix.corecomponents.view.collections.CollectionAssetListener
import com.selnelix.corecomponents.view.collections.CollectionCellViewHolder
import com.selnelix.corecomponents.view.collections.createCellView
import com.selnelix.corecomponents.view.collections.getContentViewType
import com.dortano.analytics.bramevan.ui.view.ViewImpressionTracker
import com.dortano.ui.core.TileLocation
import com.dortano.ui.core.validateContext
import app.collection.model.CollectionsData
import legacydialog.DialogDimens

/**
 * Supports headers (section titles) and cell view holders.
 *
 * Expects one grid with defined span count.
 *
 * [tileLocation] is passed to every cell view holder.
 * [getSpanCount] is called when binding a view holder to determine the actual span count.
 *
 * Partially similar to [CollectionRailAdapter].
 */
public class MixedCollectionAdapter(
    private val clickListener: CollectionAssetListener,
    private val tileLocation: TileLocation,
    private val viewImpressionTracker: ViewImpressionTracker,
    private val deviceInfo: DeviceInfo,
    private val getSpanCount: () -> Int,
) : ListAdapter<
        CollectionsData.CollectionSection.SectionItem,
        RecyclerView.ViewHolder>(diffCallback) {
    public companion object {
        /**
         * onCreateViewHolder checks for this value before any other, so no cell type returned by
         * getContentViewType may equal it.
         */
        private const val TYPE_TITLE: Int = -1

        private val diffCallback = object : DiffUtil.ItemCallback<CollectionsData.CollectionSection.SectionItem>() {
            // Titles match by their text, and assets match when both the item and its position are
            // equal. A title and an asset never match.
            override fun areItemsTheSame(oldItem: CollectionsData.CollectionSection.SectionItem, newItem: CollectionsData.CollectionSection.SectionItem): Boolean {
                if (oldItem is CollectionsData.CollectionSection.SectionItem.TitleItem && newItem is CollectionsData.CollectionSection.SectionItem.TitleItem) {
                    return oldItem.title == newItem.title
                }

                if (oldItem is CollectionsData.CollectionSection.SectionItem.AssetItem && newItem is CollectionsData.CollectionSection.SectionItem.AssetItem) {
                    return (
                        oldItem.item == newItem.item &&
                            oldItem.position == newItem.position
                        )
                }

                return false
            }

            // Asset contents are compared only by the item's uuid and position, which is a
            // narrower test than the full item equality used for identity.
            override fun areContentsTheSame(oldItem: CollectionsData.CollectionSection.SectionItem, newItem: CollectionsData.CollectionSection.SectionItem): Boolean {
                if (oldItem is CollectionsData.CollectionSection.SectionItem.TitleItem && newItem is CollectionsData.CollectionSection.SectionItem.TitleItem) {
                    return oldItem.title == newItem.title
                }

                if (oldItem is CollectionsData.CollectionSection.SectionItem.AssetItem && newItem is CollectionsData.CollectionSection.SectionItem.AssetItem) {
                    return (
                        oldItem.item.uuid == newItem.item.uuid &&
                            oldItem.position == newItem.position
                        )
                }

                return false
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so a new SectionItem subtype stops this from compiling
        // until it is handled here.
        return when (val item = getItem(position)) {
            is CollectionsData.CollectionSection.SectionItem.TitleItem -> TYPE_TITLE
            is CollectionsData.CollectionSection.SectionItem.AssetItem -> getContentViewType(item.item.type, item.item.linkType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is CollectionCellViewHolder && item is CollectionsData.CollectionSection.SectionItem.AssetItem) {
            // Subtracts the titles that come before this position. Example: in [Title, A, A,
            // Title, A] at position 4, two non-assets precede it, so index is 2. With a span count
            // of 2, that gives rowIndex 1 and columnIndex 0. The prefix is counted again on every
            // bind.
            val index = position - currentList.subList(0, position).count { it !is CollectionsData.CollectionSection.SectionItem.AssetItem }
            val spanCount = getSpanCount()
            val columnIndex = index % spanCount
            val rowIndex = index / spanCount

            holder.bind(
                model = item.item,
                position = index,
                rowIndex = rowIndex,
                columnIndex = columnIndex,
            )
        } else if (holder is TitleViewHolder && item is CollectionsData.CollectionSection.SectionItem.TitleItem) {
            holder.bind(item.title, position)
        } else {
            // Reached when a holder made for one view type is bound to an item of the other kind.
            throw UnsupportedOperationException("Holder-Item pair is not supported")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_TITLE) {
            // Inflated without a parent, so the parent's layout params are not applied to the root
            // here.
            val binding = TextViewBinding.inflate(layoutInflater)
            TitleViewHolder(binding)
        } else {
            val cellLayoutView = layoutInflater.inflate(RawRes.cellLayout, parent, false)
            cellLayoutView.context?.let { context ->
                val cellView = createCellView(context, viewType, deviceInfo)

                // A MATCH_CONSTRAINT height with a 16:9 ratio makes the height follow the full
                // width. For example, 320 px wide gives 180 px tall.
                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                )
                layoutParams.dimensionRatio = "16:9"
                cellView.layoutParams = layoutParams

                // The cellLayout resource must contain cellContainer as a ConstraintLayout, or the
                // addView call below fails.
                val cellContainer = cellLayoutView.findViewById<ConstraintLayout>(LayoutRes.cellContainer)
                cellContainer.addView(cellView)
            }

            CollectionCellViewHolder(
                location = tileLocation,
                listenerCollection = clickListener,
                view = cellLayoutView,
                viewImpressionTracker = viewImpressionTracker,
            )
        }
    }

    /**
     * Binds one title text view, and its top padding depends on whether the title is the first
     * row.
     */
    public class TitleViewHolder(
        private val binding: TextViewBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        public fun bind(title: String, position: Int) {
            with(binding.textView) {
                text = title
                // The first row keeps its inflated padding and every other row uses
                // titleTopPadding. Because originalPaddingTop is captured at construction, a
                // recycled holder that is rebound at position 0 returns to the inflated value.
                val topPadding = if (position == 0) originalPaddingTop else paddingTopPx
                setPadding(paddingStart, topPadding, paddingEnd, paddingBottom)
                // getDimension returns pixels, so the unit is set to PX to avoid scaling the text
                // a second time.
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.validateContext().resources.getDimension(DialogDimens.titleTextSize),
                )
            }
        }

        /**
         * Read once, on the first bind that needs it, and then reused for the life of this holder.
         */
        private val paddingTopPx: Int by lazy {
            val dimen = binding.root.context.validateContext().resources.getDimensionPixelSize(DimenRes.titleTopPadding)
            return@lazy dimen
        }

        /**
         * Top padding of the title view as inflated, before any bind changes it.
         */
        private val originalPaddingTop: Int = binding.textView.paddingTop
    }
}
