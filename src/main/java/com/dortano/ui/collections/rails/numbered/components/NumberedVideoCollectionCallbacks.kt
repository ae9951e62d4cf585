/*
 * Groups the callbacks a numbered video rail raises for clicks, tooltips and impression tracking.
 */
package com.dortano.ui.collections.rails.numbered.components

import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import app.tiles3.TrackableItem
import ui.common.ViewportPosition

/**
 * Each callback defaults to a no-op, so callers supply only the ones they need. copy() replaces a
 * single callback.
 */
data class NumberedVideoCollectionCallbacks(
    val onTileClick: (TrackableItem, ViewportPosition) -> Unit = { _, _ -> },
    val onMoreOptionsClick: (TrackableItem, CollectionItemUiModel, ViewportPosition) -> Unit = { _, _, _ -> },
    val onActionsMenuTooltipRender: (TrackableItem, CollectionMeta) -> Unit = { _, _ -> },
    val onTooltipDismiss: () -> Unit = {},
    val onImpressionsVisibilityTracker: (
        contentId: String,
        trackingId: String,
        index: Int,
        position: ViewportPosition,
        items: List<String>?,
        label: String?,
    ) -> Unit = { _, _, _, _, _, _ -> },
)
