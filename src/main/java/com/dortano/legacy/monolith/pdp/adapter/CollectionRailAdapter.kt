/*
 * Shows PdpEpisodeUiModel items in a RecyclerView as cells of a single view type, each placed
 * inside a FrameLayout container. ListAdapter diffs each submitted list with the companion
 * callback. onCreateViewHolder builds the cell through createCellView, and onBindViewHolder binds
 * the asset with a row and column taken from getSpanCount. It then wires the cell's download
 * button when both the account and the asset allow downloads, handing the constructor's drawer and
 * quality-picker callbacks to a fresh presenter.
 */
package com.dortano.legacy.monolith.pdp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.appinfo.DeviceInfo
import app.collection.model.PdpEpisodeUiModel
import app.resources2.Ids
import app.ui.binding.FrameLayoutBinding
import com.selnelix.corecomponents.view.collections.CollectionAssetListener
import com.selnelix.corecomponents.view.collections.CollectionCellViewHolder
import com.selnelix.corecomponents.view.collections.createCellView
import com.selnelix.corecomponents.view.collections.rail.cell.episode.RatedEpisodeTile
import com.selnelix.corecomponents.view.widget.manhattanDownloadButton.ManhattanDownloadButton
import com.dortano.analytics.bramevan.ui.view.ViewImpressionTracker
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.legacy.collectionadapter.adapter.isSameAsset
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import legacydialog.BingeIndexSetter

public class CollectionRailAdapter(
    private val openDrawerAction: (DownloadItem) -> Unit,
    private val openQualityPicker: (CollectionAssetUiModel) -> Unit,
    private val listener: CollectionAssetListener,
    private val viewImpressionTracker: ViewImpressionTracker,
    private val deviceInfo: DeviceInfo,
    private val getSpanCount: () -> Int,
) : ListAdapter<PdpEpisodeUiModel, CollectionCellViewHolder>(diffCallback) {
    public companion object {
        /**
         * Item identity is full data equality of the UI model, while content sameness is judged
         * only by the assets through isSameAsset.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<PdpEpisodeUiModel>() {
            override fun areItemsTheSame(
                oldItem: PdpEpisodeUiModel,
                newItem: PdpEpisodeUiModel,
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: PdpEpisodeUiModel,
                newItem: PdpEpisodeUiModel,
            ): Boolean {
                return oldItem.asset.isSameAsset(newItem.asset)
            }
        }
    }

    /**
     * The value is handed to createCellView as viewType in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        // Every item is shown with the same cell view type.
        return 24
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionCellViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        val binding = FrameLayoutBinding.inflate(layoutInflater, parent, false)

        val cellView = createCellView(
            binding.root.context,
            viewType,
            deviceInfo,
        )
        binding.container.addView(cellView)

        return CollectionCellViewHolder(
            location = TileLocation.Pdp,
            listenerCollection = listener,
            view = binding.root,
            viewImpressionTracker = viewImpressionTracker,
        )
    }

    override fun onBindViewHolder(holder: CollectionCellViewHolder, position: Int) {
        val item = getItem(position)
        // getSpanCount is read on every bind, so a changed span count reaches newly bound cells.
        // It must be positive, or the division below throws. Example: a span count of 3 at
        // position 7 gives columnIndex 1 and rowIndex 2.
        val spanCount = getSpanCount()
        val columnIndex = position % spanCount
        val rowIndex = position / spanCount
        holder.bind(
            model = item.asset,
            position = position,
            rowIndex = rowIndex,
            columnIndex = columnIndex,
        )

        (holder.itemView as? ViewGroup)?.let { bindDownloadButton(it, item) }
    }

    private fun bindDownloadButton(
        view: ViewGroup,
        item: PdpEpisodeUiModel,
    ) {
        // If either the tile or its download button is missing, the method returns and the button
        // is left untouched.
        val tileLayout =
            view.findViewById<RatedEpisodeTile>(BingeIndexSetter.episodeTile) ?: return
        val downloadButton =
            tileLayout.findViewById<ManhattanDownloadButton>(Ids.downloadButton) ?: return

        if (
            item.isAccountDownloadEnabled &&
            item.asset.isDownloadable
        ) {
            val presenter = downloadButton.manhattanDownloadButtonPresenterFactory.create(
                downloadButtonView = downloadButton,
                openDrawerAction = openDrawerAction,
                openQualityPicker = openQualityPicker,
                handleCyviZa = null,
            )

            // A recycled view may still hold the presenter from an earlier binding, so that
            // presenter is cleared and detached before the new one is set and bound.
            downloadButton.presenter?.clear()
            downloadButton.presenter = null
            downloadButton.presenter = presenter
            presenter.bindAsset(item.asset)
        } else {
            downloadButton.visibility = View.GONE
        }
    }
}
