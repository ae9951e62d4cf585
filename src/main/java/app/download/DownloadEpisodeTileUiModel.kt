/*
 * Holds display data for one episode download tile; description, progress and ageRating may be
 * null, and the id satisfies the DownloadTileUiModel contract.
 */
package app.download

import com.newrelic.agent.android.instrumentation.Instrumented
import ui.common.AgeRatingUiModel

@Instrumented
data class DownloadEpisodeTileUiModel(
    override val id: DownloadTileUiModel.Id,
    val backgroundImageUrl: DownloadTileUiModel.BackgroundImageUrl,
    val size: String,
    val state: DownloadState,
    val title: String,
    val description: String?,
    val progress: Float?,
    val duration: String,
    val episode: Int,
    val season: Int,
    val ageRating: AgeRatingUiModel?,
) : DownloadTileUiModel
