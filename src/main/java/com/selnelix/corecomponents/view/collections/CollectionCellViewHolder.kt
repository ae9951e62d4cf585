/*
 * Binds one CollectionAssetUiModel to a tile: it fills the TileCellView, sets the container's
 * foreground and its click and touch handlers, and registers the tile with the impression tracker.
 * The views are found lazily by id and may be null; any step whose view is missing is skipped.
 * bind stores the model, and recycle undoes the tracking, clears the cell and drops the model, so
 * each bind should be paired with a later recycle.
 */
package com.selnelix.corecomponents.view.collections

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources2.DrawableRes
import app.resources2.Ids
import app.resources2.LayoutRes
import app.ui.promo.PromoTileView
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.corecomponents.view.collections.rail.cell.TileCellView
import com.dortano.analytics.bramevan.ImpressionSubmission
import com.dortano.analytics.bramevan.ui.view.ViewImpressionTracker
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation

@Instrumented
open class CollectionCellViewHolder(
    private val location: TileLocation,
    private var listenerCollection: CollectionAssetListener? = null,
    listenerHolder: CollectionCellHost? = null,
    view: View,
    private val viewImpressionTracker: ViewImpressionTracker? = null,
) : RecyclerView.ViewHolder(view) {

    private var currentModel: CollectionAssetUiModel? = null

    /**
     * Each lazy lookup runs on first access and is then cached for the life of the holder.
     */
    val cellView: TileCellView? by lazy { view.findViewById(Ids.cellRoot) }
    private val overlayView: PromoTileView? by lazy { view.findViewById(Ids.promoTile) }
    private val containerView by lazy { view.findViewById<FrameLayout>(LayoutRes.cellContainer) }

    @SuppressLint("ClickableViewAccessibility")
    open fun bind(
        model: CollectionAssetUiModel,
        updateType: TileCellView.UpdateType = TileCellView.UpdateType.ALL,
        collectionCellSize: CollectionCellSize? = null,
        position: Int,
        rowIndex: Int? = null,
        columnIndex: Int? = null,
        boundId: String? = null,
        unboundId: String? = null,
    ) {
        currentModel = model

        // The promo overlay is used only when the model has a message and the layout contains a
        // promo tile.
        if (model.message != null && overlayView != null) {
            overlayView?.setTitle(model.message)
            containerView?.setOnClickListener { ViewInstrumentation.onClick(it) }
            containerView?.setOnTouchListener(null)
        }

        cellView?.bindAsset(model, location, updateType, collectionCellSize)

        // Background/focus image or default foreground.
        containerView?.foreground = if (model.backgroundFocusUrl.isNotNullOrEmpty()) {
            null
        } else {
            ContextCompat.getDrawable(itemView.context, DrawableRes.cellForeground)
        }

        // Explicit indices win over the model's own. For example, a null rowIndex with parentIndex
        // 2 resolves to 2.
        val resolvedRowIndex = rowIndex ?: model.parentIndex
        val resolvedColumnIndex = columnIndex ?: model.assetIndex

        // The click lambda captures this call's model, position and indices, so a holder shows
        // stale click data until it is bound again.
        containerView?.let { container ->
            container.setOnTouchListener(cellView?.createTouchListener(model, location))
            container.setOnClickListener { view ->
                ViewInstrumentation.onClick(view)
                listenerCollection?.onAssetClicked(
                    asset = model,
                    position = position,
                    rowIndex = resolvedRowIndex,
                    columnIndex = resolvedColumnIndex,
                )
            }
        }

        // Ids fall back to the model's own key and id. If neither index source gives a value, the
        // grid index is sent as 0.
        cellView?.let { tile ->
            viewImpressionTracker?.track(
                view = tile,
                impressionSubmission = ImpressionSubmission(
                    boundId = boundId ?: model.resolveAssetKey(),
                    unboundId = unboundId ?: model.resolveAssetId(),
                    railId = model.railId,
                    gridRowIndex = resolvedRowIndex ?: 0,
                    gridColumnIndex = resolvedColumnIndex ?: 0,
                    tileIndex = position,
                    tileType = model.getAssetTypeName(),
                    editorialId = model.id.orEmpty(),
                    null,
                    null,
                ),
            )
        }
    }

    /**
     * The tile is untracked before clearCell so that the tracker stops watching it before its
     * content is removed.
     */
    open fun recycle() {
        cellView?.let { tile ->
            viewImpressionTracker?.untrack(tile)
            tile.clearCell()
        }
        currentModel = null
    }
}
