/*
 * Declares a trackable showcase tile contract with a required title logo URL, an optional title,
 * optional playback preview data and start time, and background image sources.
 */
package app.tiles3

import app.collections.ui.PlaybackPreviewDataUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Instant

@Instrumented
interface ShowcaseTileUiModel2 : TrackableItem {
    val backgroundImage: BackgroundImageUrl
    val title: String?
    val titleLogoUrl: String
    val progressInfo: PlaybackPreviewDataUiModel?
    val startTime: Instant?

    @Instrumented
    data class BackgroundImageUrl(
        val placeholderImage: String?,
        val metadataImage: String?,
        val fallbackUrls: List<String>,
    )
}
