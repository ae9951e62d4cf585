/*
 * Base RecyclerView adapter for collection tiles, where each row is a CollectionCellViewHolder.
 * Subclasses load data through setDataSet and can use the two helpers: areItemsTheSame for diffing
 * and getItemKey for view types. Recycling is passed on to the holder so that its tile is cleared.
 */
package com.selnelix.corecomponents.view.collections

import androidx.recyclerview.widget.RecyclerView
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.collectionadapter.adapter.CollectionAssetComparator
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.ScreenState

@Instrumented
abstract class CollectionAdapter<in T>(
    private val collectionId: String?,
    private val location: ScreenState,
) : RecyclerView.Adapter<CollectionCellViewHolder>() {

    /**
     * Nullable and can be set at any time; this class never reads it, so subclasses decide how it
     * reaches their holders.
     */
    var listener: CollectionAssetListener? = null

    /**
     * Update the data set.
     *
     * @param items the items to set.
     */
    abstract fun setDataSet(items: List<T>, collectionCellSize: CollectionCellSize? = null)

    /**
     * Rules are tried in order: view-all text, then channel id, then service key, then the shared
     * comparator. A view-all pair whose text is blank or differs does not stop here; it falls
     * through to the later rules.
     */
    protected fun areItemsTheSame(oldModel: CollectionAssetUiModel, newModel: CollectionAssetUiModel): Boolean {
        if (oldModel.isViewAll &&
            newModel.isViewAll &&
            !oldModel.viewAllText.isNullOrBlank() &&
            !newModel.viewAllText.isNullOrBlank() &&
            oldModel.viewAllText == newModel.viewAllText
        ) {
            return true
        }

        if (oldModel.type?.isBFFChannel == true &&
            newModel.type?.isBFFChannel == true
        ) {
            // A blank id on either side gives false, so two channels that both lack an id never
            // match.
            return !oldModel.id.isNullOrBlank() &&
                !newModel.id.isNullOrBlank() &&
                oldModel.id == newModel.id
        }

        if (oldModel.type?.isLinear == true &&
            newModel.type?.isLinear == true
        ) {
            // For example, two linear items whose serviceKey values are both "" give false, even
            // if they are otherwise identical.
            return !oldModel.serviceKey.isNullOrBlank() &&
                !newModel.serviceKey.isNullOrBlank() &&
                oldModel.serviceKey == newModel.serviceKey
        }
        return CollectionAssetComparator.isSameAsset(oldModel, newModel)
    }

    /**
     * collectionId is fixed for each adapter, so two items with the same type, railTemplate,
     * linkType, message and railLinkId get the same key.
     */
    protected fun getItemKey(item: CollectionAssetUiModel): Int = resolveCellViewType(
        collectionId = collectionId,
        contentType = item.type,
        railTemplate = item.railTemplate,
        linkType = item.linkType,
        message = item.message,
        railLinkId = item.railLinkId,
    )

    override fun onViewRecycled(holder: CollectionCellViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }
}
