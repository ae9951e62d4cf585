package app.nextup

import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.common.Images
import com.dortano.player.legacy.model.session.CoreSessionItem
import kotlin.time.Duration

/**
 * Sealed, so a `when` over a NextUp can cover Series and Item with no else branch. Both
 * variants carry every field declared here, so callers can read the shared card data without
 * checking which variant they hold.
 */
sealed class NextUp {
    abstract val title: String?
    abstract val subtitle: String?
    abstract val images: Images?
    abstract val showPremiumBadge: Boolean
    /**
     * Nullable, so a variant may leave the card duration unset instead of giving a zero or
     * placeholder value.
     */
    abstract val bingeCardDuration: Duration?
    abstract val seasonNumber: Int?
    abstract val seasons: Int?
    abstract val episodeNumber: Int?
    abstract val providerSeriesId: String?
    abstract val rating: String?
    abstract val ratingUrl: String?
    abstract val genre: String?
    abstract val duration: String?
    abstract val seriesUuid: String?
    abstract val boundId: String?
    abstract val unboundId: String?
    abstract val editorialId: String?
    abstract val tileType: String?

    data class Series(
        override val title: String?,
        override val subtitle: String?,
        override val images: Images?,
        override val showPremiumBadge: Boolean,
        override val bingeCardDuration: Duration?,
        override val seasonNumber: Int?,
        override val seasons: Int?,
        override val episodeNumber: Int?,
        override val providerSeriesId: String?,
        override val rating: String?,
        override val ratingUrl: String?,
        override val genre: String?,
        override val duration: String?,
        override val seriesUuid: String?,
        override val boundId: String?,
        override val unboundId: String?,
        override val editorialId: String?,
        override val tileType: String?,
        val contentId: String,
        val providerVariantId: String?,
        val pdpUrl: String?,
        val contentType: ContentType,
    ) : NextUp()

    /**
     * Unlike Series, this carries a CoreSessionItem, which a Series can never supply.
     * seriesUuid, the accessibility labels and uuid default to null and prefetch defaults to
     * false, so construction sites may omit them.
     */
    data class Item(
        override val title: String?,
        override val subtitle: String?,
        override val images: Images?,
        override val showPremiumBadge: Boolean,
        override val bingeCardDuration: Duration?,
        override val seasonNumber: Int?,
        override val seasons: Int?,
        override val episodeNumber: Int?,
        override val providerSeriesId: String?,
        override val rating: String?,
        override val ratingUrl: String?,
        override val genre: String?,
        override val duration: String?,
        override val seriesUuid: String? = null,
        override val boundId: String?,
        override val unboundId: String?,
        override val editorialId: String?,
        override val tileType: String?,
        val coreSessionItem: CoreSessionItem,
        val userCanPlayNextItem: Boolean,
        val accessibilityLabel: String? = null,
        val seasonEpisodeAccessibilityLabel: String? = null,
        val prefetch: Boolean = false,
        val uuid: String? = null,
    ) : NextUp()
}
