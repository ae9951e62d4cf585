/*
 * Defines the closed set of Pdp analytics events: page and tab loads, tile, tab and season clicks,
 * watch-now presses, trailer progress, and download flows for episodes, movies and seasons, each
 * with only-click, quality choice, cancel and remember steps. Each event is a value object that
 * carries its context fields to an AnalyticsEvent consumer. Most are data classes, so their
 * equality, hash and text come from constructor fields, while PdpView writes these by hand. The
 * three quality-value events each offer a mapper that turns a raw type into a download-quality
 * key.
 */
package app.analytics.event

import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.api.AnalyticsEvent
import com.dortano.analytics.api.sanitizeKey
import kotlin.time.Duration
import pdp.series.CollectionsTabType

/**
 * Being sealed, a when over these events can be exhaustive, and it must gain a branch whenever a
 * subclass is added.
 */
sealed class PdpAnalyticsEvent : AnalyticsEvent {
    /**
     * A plain class with hand-written equals, hashCode and toString, so it compares like a data
     * class but has no copy or componentN functions.
     */
    class PdpView(
        val showTitle: String?,
        val trailerTitle: String?,
        val channelName: String?,
        val contentId: String?,
        val isTrailerItem: Boolean,
        val seriesId: String?,
        val contentType: ContentType?,
        val accessRight: AssetAccessRight?,
        val reverseOrder: Boolean?,
        val genreList: List<String>?,
        val subGenreList: List<String>?,
        val programmeUuid: String?,
        val pageVariant: String?,
        val isFromDeepLink: Boolean,
        val unboundId: String?,
    ) : PdpAnalyticsEvent() {
        /**
         * Compares all fifteen constructor fields in order and returns false at the first
         * mismatch. A field added to the constructor must also be added here, in hashCode and in
         * toString, or two views differing only in that field will compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PdpView) return false

            if (showTitle != other.showTitle) return false
            if (trailerTitle != other.trailerTitle) return false
            if (channelName != other.channelName) return false
            if (contentId != other.contentId) return false
            if (isTrailerItem != other.isTrailerItem) return false
            if (seriesId != other.seriesId) return false
            if (contentType != other.contentType) return false
            if (accessRight != other.accessRight) return false
            if (reverseOrder != other.reverseOrder) return false
            // Lists compare element by element with order significant, and a null list equals only
            // another null.
            if (genreList != other.genreList) return false
            if (subGenreList != other.subGenreList) return false
            if (programmeUuid != other.programmeUuid) return false
            if (pageVariant != other.pageVariant) return false
            if (isFromDeepLink != other.isFromDeepLink) return false
            if (unboundId != other.unboundId) return false

            return true
        }

        /**
         * Folds each field as result * 31 + its hash, with null adding 0 and a Boolean adding 1231
         * or 1237. For example, with showTitle through seriesId all null and isTrailerItem false,
         * the result stays 0 until isTrailerItem raises it to 1237.
         */
        override fun hashCode(): Int {
            var result = showTitle?.hashCode() ?: 0
            result = 31 * result + (trailerTitle?.hashCode() ?: 0)
            result = 31 * result + (channelName?.hashCode() ?: 0)
            result = 31 * result + (contentId?.hashCode() ?: 0)
            result = 31 * result + isTrailerItem.hashCode()
            result = 31 * result + (seriesId?.hashCode() ?: 0)
            result = 31 * result + (contentType?.hashCode() ?: 0)
            result = 31 * result + (accessRight?.hashCode() ?: 0)
            result = 31 * result + (reverseOrder?.hashCode() ?: 0)
            result = 31 * result + (genreList?.hashCode() ?: 0)
            result = 31 * result + (subGenreList?.hashCode() ?: 0)
            result = 31 * result + (programmeUuid?.hashCode() ?: 0)
            result = 31 * result + (pageVariant?.hashCode() ?: 0)
            result = 31 * result + isFromDeepLink.hashCode()
            result = 31 * result + (unboundId?.hashCode() ?: 0)

            return result
        }

        /**
         * The text begins with "Pdp(" and labels isFromDeepLink as fromDeepLink, so log output
         * does not mirror the class or property names.
         */
        override fun toString(): String {
            return "Pdp(showTitle=$showTitle, trailerTitle=$trailerTitle, channelName=$channelName, contentId=$contentId" +
                ", isTrailerItem=$isTrailerItem, seriesId=$seriesId, contentType=$contentType, accessRight=$accessRight" +
                ", reverseOrder=$reverseOrder, genreList=$genreList, subGenreList=$subGenreList, programmeUuid=$programmeUuid" +
                ", pageVariant=$pageVariant, fromDeepLink=$isFromDeepLink, unboundId=$unboundId)"
        }
    }

    /**
     * Serves as the element type of TabLoad's moreLikeThis and extras lists; position and railName
     * fall back to "1x1" and "mytv continue watching" when not given.
     */
    data class PdpAnalyticsEventContentItem(
        val position: String = "1x1",
        val railName: String = "mytv continue watching",
        val channelName: String,
        val contentId: String,
        val contentType: String,
        val unboundId: String? = null
    ) : PdpAnalyticsEvent()

    /**
     * value defaults to "download-episode", so the event carries that label unless a caller
     * overrides it.
     */
    data class DownloadEpisodeOnlyClick(
        val value: String = "download-episode",
        val showTitle: String? = null
    ) : PdpAnalyticsEvent()

    data class DownloadEpisodeQualityCancelClick(
        val showTitle: String? = null
    ) : PdpAnalyticsEvent()

    /**
     * selectedType defaults to an empty string and is stored exactly as passed.
     */
    data class DownloadEpisodeQualityValueClick(
        val selectedType: String = "",
        val showTitle: String? = null
    ) : PdpAnalyticsEvent() {
        /**
         * The named companion makes the mapper callable as
         * DownloadEpisodeQualityValueClick.toQualityValue without an instance.
         */
        companion object QualityValueMapper {
            // Blank type values produce no quality value
            fun toQualityValue(typeValue: String): String? = when {
                // isBlank is true for empty and whitespace-only input, so "  " maps to null, while
                // "HD" maps to "download-quality-" followed by sanitizeKey applied to "HD". The
                // class never calls this mapper itself.
                typeValue.isBlank() -> null
                else -> "download-quality-${typeValue.sanitizeKey()}"
            }
        }
    }

    data class DownloadEpisodeQualityRememberClick(
        val showTitle: String? = null
    ) : PdpAnalyticsEvent()

    data class DownloadMovieOnlyClick(
        val value: String = "download-movie",
        val showTitle: String? = null
    ) : PdpAnalyticsEvent()

    data class DownloadMovieQualityCancelClick(
        val showTitle: String? = null
    ) : PdpAnalyticsEvent()

    /**
     * Mirrors the episode quality event for movies, with its own selectedType and mapper.
     */
    data class DownloadMovieQualityValueClick(
        val selectedType: String = "",
        val showTitle: String? = null
    ) : PdpAnalyticsEvent() {
        companion object QualityValueMapper {
            // Blank type values produce no quality value
            fun toQualityValue(typeValue: String): String? = when {
                // Same rule as the episode mapper: blank input gives null, and anything else is
                // sanitized and prefixed with "download-quality-".
                typeValue.isBlank() -> null
                else -> "download-quality-${typeValue.sanitizeKey()}"
            }
        }
    }

    data class DownloadMovieQualityRememberClick(
        val showTitle: String? = null
    ) : PdpAnalyticsEvent()

    /**
     * Unlike the episode and movie only-click events, this one has no value label field and
     * carries only the optional show title.
     */
    data class DownloadSeasonOnlyClick(
        val showTitle: String? = null
    ) : PdpAnalyticsEvent()

    data class DownloadSeasonQualityCancelClick(
        val showTitle: String? = null
    ) : PdpAnalyticsEvent()

    /**
     * Season counterpart of the quality value event, storing selectedType unmapped.
     */
    data class DownloadSeasonQualityValueClick(
        val selectedType: String = "",
        val showTitle: String? = null
    ) : PdpAnalyticsEvent() {
        companion object QualityValueMapper {
            // Blank type values produce no quality value
            fun toQualityValue(typeValue: String): String? = when {
                // Same blank check and prefix as the episode and movie mappers, kept per class so
                // each event type exposes its own companion.
                typeValue.isBlank() -> null
                else -> "download-quality-${typeValue.sanitizeKey()}"
            }
        }
    }

    data class DownloadSeasonQualityRememberClick(
        val showTitle: String? = null
    ) : PdpAnalyticsEvent()

    /**
     * seasonTitle is the only non-null field, so a season tile can be reported even when its ids,
     * genre and number are unknown.
     */
    data class SeasonTileClick(
        val parentTitle: String?,
        val contentId: String?,
        val seasonTitle: String,
        val contentType: ContentType?,
        val genre: String?,
        val episodeAvailability: String?,
        val seriesId: String?,
        val genresAndSubgenres: String?,
        val seasonNumber: Int?,
        val channel: String?,
        val unboundId: String?
    ) : PdpAnalyticsEvent()

    /**
     * isUpcoming is a nullable Boolean, so unknown stays distinct from false, while hasTuneInBadge
     * must always be given.
     */
    data class PageLoad(
        val showTitle: String?,
        val pageVariant: String?,
        val contentId: String?,
        val seriesId: String?,
        val contentType: ContentType?,
        val genre: String?,
        val genresAndSubgenres: String?,
        val channel: String?,
        val episodeAvailability: AssetAccessRight?,
        val isUpcoming: Boolean?,
        val uhdBadges: List<String>?,
        val hasTuneInBadge: Boolean
    ) : PdpAnalyticsEvent()

    /**
     * position, railName, itemsPerLine and tileType are required, which fixes where the tile sat
     * within its rail on every click.
     */
    data class TileClick(
        val tabType: CollectionsTabType,
        val parentTitle: String?,
        val parentId: String?,
        val contentId: String?,
        val seriesId: String?,
        val showTitle: String,
        val contentType: ContentType?,
        val genre: String?,
        val genresAndSubgenres: String?,
        val channel: String?,
        val episodeAvailability: AssetAccessRight?,
        val position: Int,
        val railName: String,
        val itemsPerLine: Int,
        val railId: String?,
        val unboundId: String?,
        val tileType: String,
        val pageVariant: String?
    ) : PdpAnalyticsEvent()

    /**
     * Identifies the tab by tabType and repeats the page context carried by PageLoad.
     */
    data class TabClick(
        val tabType: CollectionsTabType,
        val showTitle: String?,
        val pageVariant: String?,
        val contentId: String?,
        val seriesId: String?,
        val contentType: ContentType?,
        val genre: String?,
        val genresAndSubgenres: String?,
        val channel: String?,
        val episodeAvailability: AssetAccessRight?,
        val unboundId: String?
    ) : PdpAnalyticsEvent()

    /**
     * moreLikeThis and extras are nullable lists, and in data-class equality a null list differs
     * from an empty one.
     */
    data class TabLoad(
        val tabType: CollectionsTabType,
        val showTitle: String?,
        val contentId: String?,
        val seriesId: String?,
        val contentType: ContentType?,
        val genre: String?,
        val genresAndSubgenres: String?,
        val channel: String?,
        val episodeAvailability: AssetAccessRight?,
        val moreLikeThis: List<PdpAnalyticsEventContentItem>?,
        val extras: List<PdpAnalyticsEventContentItem>?
    ) : PdpAnalyticsEvent()

    /**
     * Reports one trailer phase; playbackDuration is an optional Duration and is null when no
     * elapsed time is supplied.
     */
    data class TrailerStatus(
        val type: TrailerEventType,
        val title: String?,
        val contentId: String?,
        val contentType: ContentType?,
        val accessRight: AssetAccessRight?,
        val genre: String?,
        val channelName: String?,
        val programType: String?,
        val railName: String?,
        val railId: String?,
        val unboundId: String?,
        val badging: String?,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val playbackDuration: Duration?
    ) : PdpAnalyticsEvent() {
        /**
         * The three phases a trailer status can report.
         */
        enum class TrailerEventType {
            Start, End, Complete
        }
    }

    data class AccessBlockedContentClick(
        val title: String? = null
    ) : PdpAnalyticsEvent()

    /**
     * Every field has a default, so WatchNow() alone is valid, reporting TYPE_UNKNOWN content and
     * isContinueWatching false.
     */
    data class WatchNow(
        val contentType: ContentType = ContentType.TYPE_UNKNOWN,
        val isContinueWatching: Boolean? = false,
        val title: String? = null,
        val buttonText: String? = null,
        val contentID: String? = null,
        val programmeUuid: String? = null,
        val genre: String? = null,
        val pageVersion: String? = null,
        val genresAndSubgenres: String? = null,
        val channel: String? = null,
        val accessRight: AssetAccessRight? = null,
        val unboundId: String? = null
    ) : PdpAnalyticsEvent()

    /**
     * willResumeEpisode and isSampleContent have no defaults, so every episode press must state
     * both.
     */
    data class WatchNowEpisode(
        val contentType: ContentType = ContentType.TYPE_UNKNOWN,
        val willResumeEpisode: Boolean,
        val isSampleContent: Boolean,
        val showTitle: String?,
        val buttonText: String? = null,
        val pageVersion: String?,
        val contentId: String?,
        val genre: String?,
        val genresAndSubgenres: String?,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val channel: String?,
        val seriesUuid: String?,
        val accessRight: AssetAccessRight?,
        val unboundId: String? = null
    ) : PdpAnalyticsEvent()
}
