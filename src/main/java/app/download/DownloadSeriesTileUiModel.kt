/*
 * Holds display data for a series download tile, which has an episode count and seriesId instead
 * of a DownloadState.
 */
package app.download

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class DownloadSeriesTileUiModel(
    override val id: DownloadTileUiModel.Id,
    val backgroundImageUrl: DownloadTileUiModel.BackgroundImageUrl,
    val size: String,
    val episodes: Int,
    val seriesId: String,
    val title: String,
) : DownloadTileUiModel
