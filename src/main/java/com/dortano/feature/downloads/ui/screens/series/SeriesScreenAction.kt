/*
 * Defines the events the downloads series screen can send: going back, tapping a tile or its
 * options, and reporting that a tile was shown.
 */
package com.dortano.feature.downloads.ui.screens.series

import com.dortano.ui.arch.UiEvent
import app.download.DownloadTileUiModel

sealed interface SeriesScreenAction : UiEvent {

    data object NavigateBack : SeriesScreenAction

    data class TileClick(val tile: DownloadTileUiModel) : SeriesScreenAction

    data class MoreOptionsClick(val tile: DownloadTileUiModel) : SeriesScreenAction

    /**
     * Records where a shown tile sits: its grid row and column plus a separate tile index.
     */
    data class Impression(
        val tileId: String,
        val gridRowIndex: Int,
        val gridColumnIndex: Int,
        val tileIndex: Int
    ) : SeriesScreenAction

}
