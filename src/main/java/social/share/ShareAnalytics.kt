/*
 * Analytics events for sharing. The single PDP share event carries the title plus optional
 * identifiers, access right, content type, genres, channel and badging details.
 */
package social.share

import badging.BadgingInfo
import badging.BadgingType
import badging.ContentType as ContentType2
import com.dortano.analytics.api.AnalyticsEvent

internal sealed interface ShareAnalytics : AnalyticsEvent {
    data class PdpSocialShare(
        val title: String,
        val boundId: String?,
        val unboundId: String?,
        val itemAccessRight: BadgingType?,
        val contentType: ContentType2?,
        val genresAndSubGenres: String?,
        val channel: String?,
        val genre: String?,
        val badging: BadgingInfo?,
        val videoTitle: String?
    ) : ShareAnalytics
}
