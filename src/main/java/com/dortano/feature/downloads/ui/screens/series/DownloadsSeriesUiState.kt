/*
 * Screen state for one series: its name and id, plus its downloaded tiles, which default to an
 * empty list.
 */
package com.dortano.feature.downloads.ui.screens.series

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiState
import app.download.DownloadTileUiModel

@Instrumented
internal data class DownloadsSeriesUiState(
    val seriesName: String,
    val seriesId: String,
    val items: List<DownloadTileUiModel> = emptyList(),
) : UiState
