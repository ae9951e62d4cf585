/*
 * Holds the details about some content that are passed to an upsell screen, as one immutable data
 * class. Every property has a default, so callers name only the values they know and leave the
 * rest null.
 */
package upsell.ixvirix

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType

/**
 * Only reverseOrder and shouldRefreshEntitlements are non-null. If a caller omits them, they
 * default to false and true, so there is no reversal but entitlements are refreshed. As a data
 * class, equality and copy cover every property.
 */
@Instrumented
data class UpsellIxviRixIntentParams(
    val showTitle: String? = null,
    val pageVariant: String? = null,
    val reverseOrder: Boolean = false,
    val contentId: String? = null,
    val programmeSeriesUuid: String? = null,
    val programType: ContentType? = null,
    val genre: String? = null,
    val subGenre: List<String>? = null,
    val seasonNumber: String? = null,
    val episodeNumber: String? = null,
    val channel: String? = null,
    val episodeAvailability: AssetAccessRight? = null,
    val shouldRefreshEntitlements: Boolean = true,
    val requiredContentSegments: List<String>? = null,
    val requiredAccountSegments: List<String>? = null,
    val providerVariantId: String? = null,
    val providerSeriesId: String? = null,
    val unboundId: String? = null,
    val rail: String? = null,
    val railId: String? = null,
    val videoTitle: String? = null,
    val badging: String? = null,
    val genreList: List<String>? = null,
    val episodeAvailabilityStatus: String? = null,
    val analyticsBrandName: String? = null,
    val synopsisShort: String? = null,
    val slug: String? = null,
    val onSwimLaneId: String? = null,
)
