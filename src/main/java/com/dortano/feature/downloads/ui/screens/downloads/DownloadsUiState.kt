package com.dortano.feature.downloads.ui.screens.downloads

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiState
import app.download.DownloadTileUiModel

/**
 * Represent the UI State for [DownloadsScreen]
 *
 * @property items List of Downloaded tiles
 * @property emptyReason If present it means that we have no items to view and tells us why [DownloadsEmptyReason]
 */
@Instrumented
internal data class DownloadsUiState(
    val items: List<DownloadTileUiModel> = emptyList(),
    val emptyReason: DownloadsEmptyReason? = null,
) : UiState {

    /**
     * Represents reasons for empty downloads screen
     */
    enum class DownloadsEmptyReason { LimitedAccount, NoDownloads }

    /**
     * EMPTY has no items and a null emptyReason, so it shows neither content nor an empty message.
     */
    companion object {
        val EMPTY = DownloadsUiState()
    }
}
