package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import ui.common.AgeRatingUiModel

/**
 * UI model that contains complete content data for rendering a single live event tile in the Showcase shelf.
 */
@Instrumented
internal data class ShowcaseCarouselSingleLiveEventTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: LiveEventTileUiModel.BackgroundImages,
    val titleLogoUrl: String?,
    override val title: String?,
    override val cta: CollectionsCtaSetUiModel?,
    override val moreOptions: Boolean,
    val ageRating: AgeRatingUiModel?,
    val sponsorAd: SponsorAd?,
    val additionalMetadata: LiveEventTileUiModel.AdditionalMetadata?,
    override val hasTrailer: Boolean,
    val stage: StreamAvailability,
    val isLiveAiring: Boolean,
    val channelName: String?,
    val channelLogoUrl: String?,
    val contentExperienceFeatures: List<String>,
    val hasContentPermissions: Boolean,
) : LiveEventTileUiModel
