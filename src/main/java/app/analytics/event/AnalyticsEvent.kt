/*
 * Defines the analytics payloads for browse-screen interactions: secondary-navigation clicks,
 * collection tile clicks, rail tile clicks, view-all clicks and collection or tab loads. Each leaf
 * is an immutable data class that only carries values, so consumers branch on the concrete type
 * and read its fields. Equality is structural, so two events built from the same values compare
 * equal. Intermediate groups are abstract but not sealed, so a `when` over a group's leaves cannot
 * be exhaustive and needs an else branch.
 */
package app.analytics.event

import app.sections2.SectionKind
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import streams.StreamType

/**
 * Being sealed, direct subclasses must sit in this package and module. Implementing the external
 * interface lets any instance be handed to that analytics API.
 */
sealed class AnalyticsEvent : com.dortano.analytics.api.AnalyticsEvent {

    /**
     * Positions here are given as row and column. The other groups use railPosition and
     * tilePosition instead.
     */
    abstract class SecondaryNavigationClick : AnalyticsEvent() {
        /**
         * Only identifies where the click happened. unboundId may be null.
         */
        data class SecondaryNavigationRailItemClick(
            val sectionName: String,
            val railName: String,
            val subNavName: String,
            val row: Int,
            val column: Int,
            val railId: String,
            val unboundId: String?
        ) : SecondaryNavigationClick()

        /**
         * Adds the clicked content to the location fields. seasonNumber, episodeNumber and
         * videoType are null when not applicable.
         */
        data class SecondaryNavigationCollectionItemClick(
            val sectionName: String,
            val railName: String,
            val subNavName: String,
            val row: Int,
            val column: Int,
            val railId: String,
            val contentId: String,
            val showTitle: String,
            val seasonNumber: Int?,
            val episodeNumber: Int?,
            val channel: String,
            val videoType: StreamType?,
            val unboundId: String?
        ) : SecondaryNavigationClick()
    }

    /**
     * The abstract properties let a consumer read title, numbering, content type and tile type
     * without matching a concrete subclass.
     */
    abstract class CollectionItemClick : AnalyticsEvent() {
        abstract val showTitle: String
        abstract val seasonNumber: Int?
        abstract val episodeNumber: Int?
        abstract val contentType: ContentType
        abstract val tileType: String

        /**
         * Unlike the other two collection clicks, this one carries no sectionName.
         */
        data class ContinueWatchingCollectionItemClick(
            val tilePosition: Int,
            val railPosition: Int,
            override val showTitle: String,
            val linkName: String,
            val channel: String,
            val contentId: String,
            override val contentType: ContentType,
            val genre: String,
            override val seasonNumber: Int?,
            override val episodeNumber: Int?,
            val seriesId: String,
            override val tileType: String,
            val episodeAvailability: AssetAccessRight?,
            val genresAndSubgenres: String?,
            val railId: String,
            val unboundId: String?
        ) : CollectionItemClick()

        /**
         * The widest collection click. It is the only one with collectionName, sponsor,
         * catalogueType and collectionType.
         */
        data class DefaultCollectionItemClick(
            val tilePosition: Int,
            val railPosition: Int,
            override val showTitle: String,
            val linkName: String,
            val channel: String,
            val contentId: String,
            override val contentType: ContentType,
            val genre: String,
            override val seasonNumber: Int?,
            override val episodeNumber: Int?,
            override val tileType: String,
            val sectionName: String,
            val collectionName: String,
            val graceNoteId: String,
            val genresAndSubgenres: String?,
            val sponsor: String,
            val seriesId: String,
            val assetAccessRight: AssetAccessRight?,
            val collectionType: String,
            val catalogueType: SectionKind,
            val hasTuneInBadge: Boolean,
            val railId: String,
            val unboundId: String?
        ) : CollectionItemClick()

        /**
         * Names its availability field episodeAvailability, while the default click uses
         * assetAccessRight for the same AssetAccessRight type.
         */
        data class MyStuffCollectionItemClick(
            val tilePosition: Int,
            val railPosition: Int,
            override val showTitle: String,
            val linkName: String,
            val channel: String,
            val contentId: String,
            override val contentType: ContentType,
            val genre: String,
            override val seasonNumber: Int?,
            override val episodeNumber: Int?,
            override val tileType: String,
            val sectionName: String,
            val seriesId: String,
            val episodeAvailability: AssetAccessRight?,
            val genresAndSubgenres: String?,
            val hasTuneInBadge: Boolean,
            val railId: String,
            val unboundId: String?
        ) : CollectionItemClick()
    }

    /**
     * Each rail click wraps a shared RailItemClickValues and adds its own position and flag
     * fields.
     */
    abstract class RailItemClick : AnalyticsEvent() {
        /**
         * This is a plain value holder, not an event. Here genresAndSubgenres is non-null, whereas
         * the collection clicks allow null.
         */
        data class RailItemClickValues(
            val sectionName: String,
            val showTitle: String,
            val linkName: String,
            val channel: String,
            val railName: String,
            val contentId: String,
            val seasonNumber: Int?,
            val episodeNumber: Int?,
            val episodeAvailability: AssetAccessRight?,
            val contentType: ContentType,
            val tileType: String,
            val genre: String,
            val genresAndSubgenres: String,
            val railId: String,
            val unboundId: String?
        )
        /**
         * The smallest variant that still carries seriesId. It has no flags.
         */
        data class ContinueWatchingRailItemClick(
            val railItemClickValues: RailItemClickValues,
            val tilePosition: Int,
            val railPosition: Int,
            val seriesId: String
        ) : RailItemClick()

        data class DefaultRailItemClick(
            val railItemClickValues: RailItemClickValues,
            val tilePosition: Int,
            val railPosition: Int,
            val seriesId: String,
            val hasHighlightRail: Boolean,
            val catalogueType: SectionKind,
            val hasTuneInBadge: Boolean
        ) : RailItemClick()

        /**
         * isMyStuffSection appears only here and on BrowseTabLoad.
         */
        data class MyStuffRailItemClick(
            val railItemClickValues: RailItemClickValues,
            val tilePosition: Int,
            val railPosition: Int,
            val seriesId: String,
            val isMyStuffSection: Boolean,
            val hasTuneInBadge: Boolean
        ) : RailItemClick()

        /**
         * railPosition is declared before tilePosition, the reverse of its siblings. Positional
         * construction would silently swap them, so named arguments are the way to keep them
         * straight.
         */
        data class CuratorAdsRailItemClick(
            val railItemClickValues: RailItemClickValues,
            val railPosition: Int,
            val tilePosition: Int,
            val seriesId: String,
            val sponsor: String,
            val hasHighlightRail: Boolean,
            val hasTuneInBadge: Boolean
        ) : RailItemClick()

        /**
         * Carries no seriesId or flags, only the shared values and the two positions.
         */
        data class GenreRailItemClick(
            val railItemClickValues: RailItemClickValues,
            val tilePosition: Int,
            val railPosition: Int
        ) : RailItemClick()
    }

    /**
     * The abstract properties are the location data common to every view-all click. A subclass
     * must override all six.
     */
    abstract class ViewAllClick : AnalyticsEvent() {
        abstract val hasHighlightRail: Boolean
        abstract val railId: String
        abstract val railName: String
        abstract val railPosition: Int
        abstract val sectionName: String
        abstract val tilePosition: Int

        /**
         * The one view-all variant in this file. It adds sponsor and a nullable unboundId to the
         * shared fields.
         */
        data class CuratorAdsViewAllClick(
            override val sectionName: String,
            override val railName: String,
            override val railPosition: Int,
            override val tilePosition: Int,
            override val hasHighlightRail: Boolean,
            override val railId: String,
            val sponsor: String,
            val unboundId: String?
        ) : ViewAllClick()
    }

    abstract class CollectionLoad : AnalyticsEvent() {
        /**
         * subMenu is null when no sub-menu applies. The two booleans describe the loaded tab
         * rather than any clicked item.
         */
        data class BrowseTabLoad(
            val title: String,
            val subMenu: String?,
            val isMyStuffSection: Boolean,
            val isFirstRailHighlight: Boolean
        ) : CollectionLoad()

        /**
         * Unlike BrowseTabLoad, this load identifies the collection by section and collection name
         * and records its sponsor and catalogue type.
         */
        data class DefaultCollectionLoad(
            val sectionName: String,
            val collectionName: String,
            val sponsor: String,
            val catalogueType: SectionKind
        ) : CollectionLoad()
    }
}
