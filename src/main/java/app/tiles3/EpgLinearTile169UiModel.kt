/*
 * Holds the fixed values for one programme tile and exposes them through three interfaces:
 * TileUiModel, TileModel and TileModel.ProgrammeTileModel. The TileModel members are computed from
 * constructor properties, with id2 read from serviceKey and availability read from stage, so both
 * interfaces always agree. Equality, hashing and toString are written by hand over all twelve
 * constructor properties, which gives the class value semantics much like a data class.
 */
package app.tiles3

import com.newrelic.agent.android.instrumentation.Instrumented
import ui.common.AgeRatingUiModel

@Instrumented
class EpgLinearTile169UiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val serviceKey: String,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val title: String?,
    val stage: Availability,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val channelLogoUrl: String?,
    val channelName: String?,
    val showPremiumBadge: Boolean,
    val ageRating: AgeRatingUiModel?,
) : TileUiModel, TileModel, TileModel.ProgrammeTileModel {
    /** The TileModel id2 is the service key. */
    override val id2: String
        get() = serviceKey
    /**
     * Returns stage under the ProgrammeTileModel name, so code reading availability sees the same
     * value the tile was built with.
     */
    override val availability: Availability
        get() = stage


    /**
     * Two tiles are equal only when all twelve constructor properties match; the checks run in
     * declaration order and stop at the first difference.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is EpgLinearTile169UiModel) return false

        if (id != o.id) return false
        if (trackingMetadata != o.trackingMetadata) return false
        if (serviceKey != o.serviceKey) return false
        if (backgroundImageUrl != o.backgroundImageUrl) return false
        if (title != o.title) return false
        if (stage != o.stage) return false
        if (seasonNumber != o.seasonNumber) return false
        if (episodeNumber != o.episodeNumber) return false
        if (channelLogoUrl != o.channelLogoUrl) return false
        if (channelName != o.channelName) return false
        if (showPremiumBadge != o.showPremiumBadge) return false
        if (ageRating != o.ageRating) return false

        return true
    }

    /**
     * Folds the same twelve properties that equals compares, so equal tiles always hash equally; a
     * property added to equals must be added here too. For two fields the fold gives 31 *
     * id.hashCode() + trackingMetadata.hashCode().
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + trackingMetadata.hashCode()
        result = 31 * result + serviceKey.hashCode()
        result = 31 * result + backgroundImageUrl.hashCode()
        // A null title adds 0 to the fold; equals still tells a null title apart from any string.
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + stage.hashCode()
        result = 31 * result + (seasonNumber?.hashCode() ?: 0)
        result = 31 * result + (episodeNumber?.hashCode() ?: 0)
        result = 31 * result + (channelLogoUrl?.hashCode() ?: 0)
        result = 31 * result + (channelName?.hashCode() ?: 0)
        result = 31 * result + showPremiumBadge.hashCode()
        result = 31 * result + (ageRating?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every property, so two tiles that print the same also compare equal.
     */
    override fun toString(): String {
        return "EpgLinearTile169UiModel(id=$id, trackingMetadata=$trackingMetadata, serviceKey=$serviceKey, " +
                "backgroundImageUrl=$backgroundImageUrl, title=$title, stage=$stage, seasonNumber=$seasonNumber, " +
                "episodeNumber=$episodeNumber, channelLogoUrl=$channelLogoUrl, channelName=$channelName, " +
                "showPremiumBadge=$showPremiumBadge, ageRating=$ageRating)"
    }
}
