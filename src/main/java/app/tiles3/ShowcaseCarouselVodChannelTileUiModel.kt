/*
 * Immutable tile state that fills both the LiveEventTileUiModel and ServiceKeyHolder roles. It
 * reuses the BackgroundImages and AdditionalMetadata types nested in LiveEventTileUiModel, and
 * adds schedule, logo, age rating, sponsor ad and season and episode fields on top of them.
 */
package app.tiles3

import com.newrelic.agent.android.instrumentation.Instrumented
import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

/**
 * As a data class, equality and copy cover all seventeen properties, so two tiles that differ only
 * in hasTrailer or moreOptions are unequal.
 */
@Instrumented
data class ShowcaseCarouselVodChannelTileUiModel(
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
    val channelName: String?,
    val channelLogoUrl: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
) : LiveEventTileUiModel, ServiceKeyHolder
