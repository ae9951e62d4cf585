/*
 * Groups the callbacks a numbered pager uses to report tile clicks, placeholder clicks,
 * more-options taps, tooltip render and dismiss, and impression visibility. Every field defaults
 * to a lambda that does nothing, so a caller sets only the events it handles.
 */
package com.dortano.ui.collections.rails.numbered.components

import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import app.tiles3.TrackableItem
import ui.common.ViewportPosition

/**
 * As a data class, two instances are equal only when they hold the same lambda instances, so fresh
 * lambdas on each build make them unequal.
 */
data class NumberedPagerCallbacks(
    val onTileClick: (item: TrackableItem, position: ViewportPosition) -> Unit = { _, _ -> },
    val onPlaceholderClick: (position: ViewportPosition) -> Unit = {},
    val onMoreOptionsClick: (trackableItem: TrackableItem, item: CollectionItemUiModel, position: ViewportPosition) -> Unit = { _, _, _ -> },
    val onActionsMenuTooltipRender: (item: TrackableItem, collectionMeta: CollectionMeta) -> Unit = { _, _ -> },
    val onTooltipDismiss: () -> Unit = {},
    val onImpressionsVisibilityTracker: (platformTag: String, collectionId: String, index: Int, rowPosition: ViewportPosition, itemKeys: List<String>?, trackingId: String?) -> Unit = { _, _, _, _, _, _ -> },
)
