/*
 * Holds the fixed values for one programme tile and exposes them through TileUiModel, TileModel
 * and TileModel.ProgrammeTileModel. It carries a moreOptions flag and has no channel logo or name.
 * The TileModel members id2 and availability are read from serviceKey and stage. Equality, hashing
 * and toString are written by hand over all eleven constructor properties, which gives the class
 * value semantics.
 */
package app.tiles3

import com.newrelic.agent.android.instrumentation.Instrumented
import ui.common.AgeRatingUiModel

@Instrumented
class EpgLinearTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val serviceKey: String,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val title: String?,
    val stage: Availability,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val moreOptions: Boolean,
    val ageRating: AgeRatingUiModel?,
    val showPremiumBadge: Boolean,
) : TileUiModel, TileModel, TileModel.ProgrammeTileModel {
    /** The TileModel id2 is the service key. */
    override val id2: String
        get() = serviceKey
    /**
     * Returns stage, so the ProgrammeTileModel view and the tile's own stage can never differ.
     */
    override val availability: Availability
        get() = stage


    /**
     * Compares all eleven constructor properties in declaration order and stops at the first one
     * that differs.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is EpgLinearTileUiModel) return false

        if (id != o.id) return false
        if (trackingMetadata != o.trackingMetadata) return false
        if (serviceKey != o.serviceKey) return false
        if (backgroundImageUrl != o.backgroundImageUrl) return false
        if (title != o.title) return false
        if (stage != o.stage) return false
        if (seasonNumber != o.seasonNumber) return false
        if (episodeNumber != o.episodeNumber) return false
        if (moreOptions != o.moreOptions) return false
        if (ageRating != o.ageRating) return false
        // The last comparison is returned directly, which has the same effect as the
        // if-and-return-true form used in the sibling tiles.
        return showPremiumBadge == o.showPremiumBadge
    }

    /**
     * Uses the same eleven properties as equals, so equal tiles hash equally. Nullable properties
     * add 0 when they are null.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + trackingMetadata.hashCode()
        result = 31 * result + serviceKey.hashCode()
        result = 31 * result + backgroundImageUrl.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + stage.hashCode()
        result = 31 * result + (seasonNumber?.hashCode() ?: 0)
        result = 31 * result + (episodeNumber?.hashCode() ?: 0)
        // A Boolean hashes to 1231 for true and 1237 for false, so flipping moreOptions changes
        // the hash.
        result = 31 * result + moreOptions.hashCode()
        result = 31 * result + (ageRating?.hashCode() ?: 0)
        result = 31 * result + showPremiumBadge.hashCode()
        return result
    }

    override fun toString(): String {
        return "EpgLinearTileUiModel(id=$id, trackingMetadata=$trackingMetadata, serviceKey=$serviceKey, " +
                "backgroundImageUrl=$backgroundImageUrl, title=$title, stage=$stage, " +
                "seasonNumber=$seasonNumber, episodeNumber=$episodeNumber, moreOptions=$moreOptions, " +
                "ageRating=$ageRating, showPremiumBadge=$showPremiumBadge)"
    }
}
