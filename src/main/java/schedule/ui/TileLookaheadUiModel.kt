/*
 * Holds one schedule tile's id, optional title, filter codes and optional stream stage.
 */
package schedule.ui

import app.tiles3.StreamAvailability

data class TileLookaheadUiModel(
    val id: String,
    val title: String?,
    val filterCodes: List<FilterCodesUiModel>,
    val eventStage: StreamAvailability?,
)
