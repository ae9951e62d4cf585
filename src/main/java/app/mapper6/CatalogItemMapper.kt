/*
 * Converts a Shortform into a VideoMetaData for the player. Most fields are copied across as they
 * are, and defaults fill in where the source value can be null. transform builds the result inside
 * run, so the Shortform's properties are read without qualification. The stream type is resolved
 * by parseVideoType, which logs unrecognised text and turns it into UNKNOWN rather than throwing.
 */
package app.mapper6

import streams.StreamType
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.selnelix.player.model.VideoMetaData
import logging.Log2
import pdp.series.Shortform
import java.util.Locale

class CatalogItemMapper :
    Transformer<Shortform, VideoMetaData>() {
    /**
     * Uppercases the text with the default locale and looks up the enum constant of that exact
     * name. A null videoType becomes an empty string, which no constant can be named, so it ends
     * in the catch branch as UNKNOWN.
     */
    private fun parseVideoType(videoType: String?): StreamType =
        try {
            // since StreamType.valueOf() throws IllegalArgumentException if not valid
            StreamType.valueOf(videoType?.uppercase(Locale.getDefault()).orEmpty())
        } catch (illegalArgument: IllegalArgumentException) {
            // Logs the raw value as it was received, before uppercasing, so the original text
            // shows up in the log.
            Log2.error(illegalArgument) { "Unknown VideoType: $videoType" }
            StreamType.UNKNOWN
        }

    /**
     * Several fields get defaults instead of nulls. A missing duration becomes 0L, and a null
     * classification or providerVariantId becomes an empty string. startOfCredits is always 0L
     * here, whatever the source holds.
     */
    override fun transform(toBeTransformed: Shortform): VideoMetaData =
        toBeTransformed
            .run {
                // fanCriticsRating is copied into a new mutable list when present and stays null
                // otherwise. The content node type is parsed from the item's type string.
                VideoMetaData(
                    accessChannel = accessChannel,
                    advisory = advisory,
                    badging = badging,
                    certificate = certificate,
                    channelName = channelName,
                    classification = classification.orEmpty(),
                    contentId = contentId,
                    contentNodeType = ContentType.fromString(type),
                    durationInMilliseconds = durationInMilliseconds ?: 0L,
                    dynamicContentRatings = dynamicContentRatings,
                    endpoint = endpoint,
                    episode = episodesAsString,
                    fanCriticRatings = fanCriticsRating?.toMutableList(),
                    campaign = groupCampaign,
                    criticRatingFilteredPercentage = criticRatingFilteredPercentage,
                    title = title,
                    criticRatingPercentage = criticRatingPercentage,
                    genres = genres,
                    oceanId = oceanId,
                    imageUrl = landscapeImageUrl,
                    privacyRestrictions = privacyRestrictions,
                    providerVariantId = providerVariantId.orEmpty(),
                    sectionNavigation = sectionNavigation,
                    season = seasonsAsString,
                    startOfCredits = 0L,
                    streamType = parseVideoType(videoType),
                    targetAudience = targetAudience,
                    // falls back to the series uuid when the item has no uuid of its own
                    uuid = if (uuid.isNullOrEmpty()) seriesUuid ?: "" else uuid,
                )
            }
}
