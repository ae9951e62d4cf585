/*
 * Carries the display data for one showcase carousel tile through two interfaces.
 * LiveEventTileUiModel is served by the overridden title, images, CTA, trailer flag and service
 * key, and TileModel's id2 is computed from serviceKey on each read.
 */
package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import ui.common.AgeRatingUiModel

/**
 * Because id2 has no backing field, the generated equals, hashCode and copy leave it out, yet it
 * always matches serviceKey.
 */
@Instrumented
data class ShowcaseCarouselEpgVodTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: LiveEventTileUiModel.BackgroundImages,
    override val title: String?,
    val titleLogoUrl: String?,
    override val cta: CollectionsCtaSetUiModel?,
    override val moreOptions: Boolean,
    val ageRating: AgeRatingUiModel?,
    override val serviceKey: String,
    val sponsorAd: OnPlatformPromotionAdUiModel?,
    val additionalMetadata: LiveEventTileUiModel.AdditionalMetadata?,
    override val hasTrailer: Boolean,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val channelLogoUrl: String?,
    val channelName: String?,
    val seriesName: String?,
) : LiveEventTileUiModel, TileModel {
    /** The TileModel id2 is the service key. */
    override val id2: String
        get() = serviceKey
}
