/*
 * Describes a showcase tile that also acts as a programme tile, so beyond the shared showcase
 * fields it must expose availability.
 */
package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

internal data class ShowcaseEpgLinearTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: ShowcaseTileUiModel.BackgroundImages,
    override val titleLogoUrl: String?,
    override val title: String?,
    override val synopsis: String?,
    override val cta: CollectionsCtaSetUiModel?,
    override val ageRating: AgeRatingUiModel?,
    override val sponsorAd: OnPlatformPromotionAdUiModel?,
    override val hasTrailer: Boolean,
    override val serviceKey: String,
    private val stage: Availability,
) : ShowcaseTileUiModel, TileModel, TileModel.ProgrammeTileModel {

    /**
     * id2 has no value of its own and returns serviceKey, so tiles that share a service key report
     * the same id2.
     */
    override val id2: String
        get() = serviceKey
    /**
     * availability reads the private stage value, keeping stage out of the public API while
     * data-class equality still compares it.
     */
    override val availability: Availability
        get() = stage
}
