/*
 * Holds display data for one movie download tile, with its DownloadState, age rating and a
 * moreOptions flag.
 */
package app.download

import com.newrelic.agent.android.instrumentation.Instrumented
import ui.common.AgeRatingUiModel

@Instrumented
data class DownloadMovieTileUiModel(
    override val id: DownloadTileUiModel.Id,
    val backgroundImageUrl: DownloadTileUiModel.BackgroundImageUrl,
    val size: String,
    val state: DownloadState,
    val title: String,
    val duration: String,
    val moreOptions: Boolean,
    val ageRating: AgeRatingUiModel?,
    val year: String? = null,
) : DownloadTileUiModel
