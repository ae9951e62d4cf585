/*
 * Groups the callbacks for a numbered row, which are the same as the pager's set except that there
 * is no placeholder click. Each field defaults to a lambda that does nothing, so callers override
 * only what they need.
 */
package com.dortano.ui.collections.rails.numbered.components

import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import app.tiles3.TrackableItem
import ui.common.ViewportPosition

/**
 * The impressions tracker may receive null item keys and a null tracking id, so handlers must
 * accept both.
 */
data class NumberedRowCallbacks(
    val onTileClick: (item: TrackableItem, position: ViewportPosition) -> Unit = { _, _ -> },
    val onMoreOptionsClick: (trackableItem: TrackableItem, item: CollectionItemUiModel, targetPosition: ViewportPosition) -> Unit = { _, _, _ -> },
    val onActionsMenuTooltipRender: (item: TrackableItem, collectionMeta: CollectionMeta) -> Unit = { _, _ -> },
    val onTooltipDismiss: () -> Unit = {},
    val onImpressionsVisibilityTracker: (platformTag: String, collectionId: String, index: Int, rowPosition: ViewportPosition, itemKeys: List<String>?, trackingId: String?) -> Unit = { _, _, _, _, _, _ -> },
)
