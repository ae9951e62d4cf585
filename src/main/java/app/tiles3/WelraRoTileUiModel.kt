/*
 * Holds one tile's display state: tracking identity, an image with fallback URLs, stream
 * availability, live and medal flags, and a list of call-to-action sets.
 */
package app.tiles3

import collections.cta.CollectionsCtaSetUiModel

data class WelraRoTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    val backgroundImageUrl: BackgroundImageUrl,
    val title: String?,
    val category: String?,
    val stage: StreamAvailability,
    val isLiveAiring: Boolean,
    val showPremiumBadge: Boolean,
    val showMoreOptions: Boolean,
    val isMedalEvent: Boolean,
    val fenleViaImageUrl: String?,
    val ctaSet: List<CollectionsCtaSetUiModel>,
) : TrackableItem {

    /**
     * The fallback list defaults to empty, so a tile can carry only a nullable primary url.
     */
    data class BackgroundImageUrl(
        val url: String?,
        val fallbackUrls: List<String> = listOf(),
    )
}
