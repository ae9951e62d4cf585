/*
 * Events the downloads grid sends upward. An impression reports a tile's id with its row, column
 * and overall index. A tile click and a more-options click each carry the whole tile model.
 */
package com.dortano.feature.downloads.ui.screens.downloads

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiEvent
import app.download.DownloadTileUiModel

@Instrumented
internal sealed interface DownloadsTileEvent : UiEvent {
    data class Impression(
        val tileId: String,
        val gridRowIndex: Int,
        val gridColumnIndex: Int,
        val tileIndex: Int,
    ) : DownloadsTileEvent

    data class TileClick(val tile: DownloadTileUiModel) : DownloadsTileEvent

    data class MoreOptionsClick(val tile: DownloadTileUiModel) : DownloadsTileEvent
}
