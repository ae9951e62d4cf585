/*
 * Carries the display data for a linear-channel tile in a showcase carousel, implementing both
 * LiveEventTileUiModel and ServiceKeyHolder; the fields marked override, such as serviceKey, title
 * and cta, meet those interfaces.
 */
package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel
import java.time.Instant

/**
 * Only startTime and endTime are required Instants here, so every tile has a schedule window;
 * isLiveAiring is a stored flag, not worked out from those times.
 */
data class ShowcaseCarouselLinearChannelTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: LiveEventTileUiModel.BackgroundImages,
    override val serviceKey: String,
    val scheduleItemId: String?,
    val titleLogoUrl: String?,
    override val title: String?,
    override val cta: CollectionsCtaSetUiModel?,
    override val moreOptions: Boolean,
    val ageRating: AgeRatingUiModel?,
    val sponsorAd: OnPlatformPromotionAdUiModel?,
    val additionalMetadata: LiveEventTileUiModel.AdditionalMetadata?,
    override val hasTrailer: Boolean,
    val startTime : Instant,
    val endTime : Instant,
    val channelName: String?,
    val channelLogoUrl: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val isLiveAiring: Boolean,
) : LiveEventTileUiModel, ServiceKeyHolder
