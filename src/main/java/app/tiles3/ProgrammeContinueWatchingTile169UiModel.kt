/*
 * Holds the fixed values for one programme tile that records playback progress. It implements only
 * TileUiModel, so it has no id2 or availability members. Rating, category, year and age rating are
 * grouped in a nested Metadata value. Both classes define equality and hashing over all of their
 * properties, and the outer methods call Metadata's own methods for the metadata property.
 */
package app.tiles3

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Duration
import ui.common.AgeRatingUiModel
import ui.common.OverrideImageError

@Instrumented
class ProgrammeContinueWatchingTile169UiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val overrideImageErrors: Set<OverrideImageError>,
    val title: String?,
    val channelLogoUrl: String?,
    val channelName: String?,
    val showPremiumBadge: Boolean,
    val streamPosition: Duration?,
    val duration: Duration?,
    val metadata: Metadata,
    val availabilityInfo: AssetAvailabilityInfo?,
    val showCyviZa: Boolean,
) : TileUiModel {

    /**
     * Groups the optional rating, category, year and age-rating values. Any or all of them may be
     * null.
     */
    @Instrumented
    class Metadata(
        val ratingIconUrl: String?,
        val rating: Int?,
        val category: String?,
        val year: Int?,
        val ageRating: AgeRatingUiModel?,
    ) {

        /**
         * Two Metadata values are equal only when all five properties match, including when both
         * sides are null.
         */
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is Metadata) return false

            if (ratingIconUrl != o.ratingIconUrl) return false
            if (rating != o.rating) return false
            if (category != o.category) return false
            if (year != o.year) return false
            if (ageRating != o.ageRating) return false

            return true
        }

        override fun hashCode(): Int {
            var result = ratingIconUrl?.hashCode() ?: 0
            result = 31 * result + (rating?.hashCode() ?: 0)
            result = 31 * result + (category?.hashCode() ?: 0)
            result = 31 * result + (year?.hashCode() ?: 0)
            // ageRating is nullable, and Kotlin's Any?.hashCode() extension returns 0 for null,
            // the same result as the ?: 0 pattern used above.
            result = 31 * result + ageRating.hashCode()
            return result
        }

        override fun toString(): String {
            return "Metadata(ratingIconUrl=$ratingIconUrl, rating=$rating, category=$category, year=$year, " +
                    "ageRating=$ageRating)"
        }
    }

    /**
     * Compares all thirteen constructor properties. Sets, durations and metadata are compared by
     * value, not by identity.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ProgrammeContinueWatchingTile169UiModel) return false

        if (id != o.id) return false
        if (trackingMetadata != o.trackingMetadata) return false
        if (backgroundImageUrl != o.backgroundImageUrl) return false
        // Set equality checks contents only, so the same errors added in a different order still
        // match.
        if (overrideImageErrors != o.overrideImageErrors) return false
        if (title != o.title) return false
        if (channelLogoUrl != o.channelLogoUrl) return false
        if (channelName != o.channelName) return false
        if (showPremiumBadge != o.showPremiumBadge) return false
        // Duration equality compares seconds and nanoseconds, so Duration.ofMinutes(1) equals
        // Duration.ofSeconds(60).
        if (streamPosition != o.streamPosition) return false
        if (duration != o.duration) return false
        // Uses Metadata.equals, so two Metadata objects built separately with the same values
        // compare equal.
        if (metadata != o.metadata) return false
        if (availabilityInfo != o.availabilityInfo) return false
        if (showCyviZa != o.showCyviZa) return false

        return true
    }

    /**
     * Folds the same thirteen properties that equals compares. Nullable properties add 0 when
     * null, keeping the hash consistent with equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + trackingMetadata.hashCode()
        result = 31 * result + backgroundImageUrl.hashCode()
        // A Set's hash is the sum of its element hashes, so it does not depend on element order,
        // which matches Set equality.
        result = 31 * result + overrideImageErrors.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (channelLogoUrl?.hashCode() ?: 0)
        result = 31 * result + (channelName?.hashCode() ?: 0)
        result = 31 * result + showPremiumBadge.hashCode()
        result = 31 * result + (streamPosition?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        // Relies on Metadata.hashCode, which uses the same five fields as Metadata.equals.
        result = 31 * result + metadata.hashCode()
        result = 31 * result + (availabilityInfo?.hashCode() ?: 0)
        result = 31 * result + showCyviZa.hashCode()
        return result
    }

    /**
     * Prints metadata through Metadata.toString, so its fields appear nested inside this string.
     */
    override fun toString(): String {
        return "ProgrammeContinueWatchingTile169UiModel(id=$id, trackingMetadata=$trackingMetadata, " +
                "backgroundImageUrl=$backgroundImageUrl, overrideImageErrors=$overrideImageErrors, " +
                "title=$title, channelLogoUrl=$channelLogoUrl, channelName=$channelName, " +
                "showPremiumBadge=$showPremiumBadge, streamPosition=$streamPosition, " +
                "duration=$duration, metadata=$metadata, availabilityInfo=$availabilityInfo, " +
                "showCyviZa=$showCyviZa)"
    }
}
