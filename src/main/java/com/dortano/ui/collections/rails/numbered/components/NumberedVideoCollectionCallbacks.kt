package com.dortano.ui.collections.rails.numbered.components

import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import app.tiles3.TrackableItem
import app.tiles3.TrackableItem.TrackingMetadata

/**
 * Every callback defaults to a no-op, so callers set only the events they handle and equality
 * compares lambda references.
 */
internal data class NumberedVideoCollectionCallbacks(
    val onTileClick: (TrackableItem, TrackingMetadata) -> Unit = { _, _ -> },
    val onMoreOptionsClick: (TrackableItem, CollectionItemUiModel, TrackingMetadata) -> Unit = { _, _, _ -> },
    val onActionsMenuTooltipRender: (TrackableItem, CollectionMeta) -> Unit = { _, _ -> },
    val onTooltipDismiss: () -> Unit = {},
    val onImpressionsVisibilityTracker: (
        contentId: String,
        trackingId: String,
        index: Int,
        trackingMetadata: TrackingMetadata,
        items: List<String>?,
        label: String?,
    ) -> Unit = { _, _, _, _, _, _ -> },
)
