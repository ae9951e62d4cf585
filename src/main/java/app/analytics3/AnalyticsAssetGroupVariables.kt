/*
 * Groups one content item's show, video, channel, content, stream, genre and coppa values into one
 * immutable value.
 */
package app.analytics3

import com.selnelix.domain.common.ContentType

data class AnalyticsAssetGroupVariables(
    val showTitle: String,
    val videoTitle: String,
    val channel: String?,
    val contentId: String,
    val programType: String?,
    val seriesId: String?,
    val episodeAvailability: String?,
    val genre: String?,
    val streamType: String,
    val contentType: ContentType,
    val coppa: Boolean,
)
