package app.tiles3

import app.tiles3.CallToAction
import com.newrelic.agent.android.instrumentation.Instrumented
import ui.common.AgeRatingUiModel

/**
 * Showcase carousel tile for live or on-demand content; unlike the 16:9 tiles it takes a set of
 * background images, and serviceKey is its only non-null text field.
 */
@Instrumented
data class ShowcaseCarouselEpgVodTileUiModel(
    override val id: TileId,
    override val trackingMetadata: TrackingMetadata,
    override val backgroundImageUrl: BackgroundImages,
    override val title: String?,
    override val titleLogoUrl: String?,
    override val cta: CallToAction?,
    override val moreOptions: Boolean,
    override val ageRating: AgeRatingUiModel?,
    override val serviceKey: String,
    val sponsorAd: OnPlatformPromotionAdUiModel?,
    override val additionalMetadata: AdditionalMetadata?,
    override val hasTrailer: Boolean,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val channelLogoUrl: String?,
    val channelName: String?,
    val seriesName: String?,
) : LiveEventTileUiModel, TileModel
