/*
 * Pairs optional collection metadata with the tile lookaheads shown in a schedule.
 */
package schedule.ui

import app.collections.ui.CollectionMeta

data class ScheduleUiModel(
    val collection: CollectionMeta?,
    val tileLookaheads: List<TileLookaheadUiModel>,
)
