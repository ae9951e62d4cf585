/*
 * Holds the fixed values for one live-event tile and implements only TileUiModel. Its stage is a
 * StreamAvailability, and it has no service key. Equality, hashing and toString are written by
 * hand over all eleven constructor properties, which gives the class value semantics.
 */
package app.tiles3

import com.newrelic.agent.android.instrumentation.Instrumented
import ui.common.AgeRatingUiModel

@Instrumented
class SingleLiveEventTile169UiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val title: String?,
    val category: String?,
    val stage: StreamAvailability,
    val isLiveAiring: Boolean,
    val showPremiumBadge: Boolean,
    val channelName: String?,
    val channelLogoUrl: String?,
    val ageRating: AgeRatingUiModel?,
) : TileUiModel {

    /**
     * Two tiles are equal only when all eleven constructor properties match. A change in
     * isLiveAiring alone makes the tiles unequal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is SingleLiveEventTile169UiModel) return false

        if (id != o.id) return false
        if (trackingMetadata != o.trackingMetadata) return false
        if (backgroundImageUrl != o.backgroundImageUrl) return false
        if (title != o.title) return false
        if (category != o.category) return false
        // stage is compared with the equals defined by StreamAvailability.
        if (stage != o.stage) return false
        if (isLiveAiring != o.isLiveAiring) return false
        if (showPremiumBadge != o.showPremiumBadge) return false
        if (channelName != o.channelName) return false
        if (channelLogoUrl != o.channelLogoUrl) return false
        if (ageRating != o.ageRating) return false

        return true
    }

    /**
     * Folds the same eleven properties that equals compares, so equal tiles hash equally; nullable
     * properties add 0 when null.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + trackingMetadata.hashCode()
        result = 31 * result + backgroundImageUrl.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + stage.hashCode()
        // isLiveAiring adds 1231 when true and 1237 when false before the next multiply by 31.
        result = 31 * result + isLiveAiring.hashCode()
        result = 31 * result + showPremiumBadge.hashCode()
        result = 31 * result + (channelName?.hashCode() ?: 0)
        result = 31 * result + (channelLogoUrl?.hashCode() ?: 0)
        result = 31 * result + (ageRating?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists all eleven properties, matching the set that equals and hashCode use.
     */
    override fun toString(): String {
        return "SingleLiveEventTile169UiModel(id=$id, trackingMetadata=$trackingMetadata, " +
                "backgroundImageUrl=$backgroundImageUrl, title=$title, category=$category, " +
                "stage=$stage, isLiveAiring=$isLiveAiring, showPremiumBadge=$showPremiumBadge, " +
                "channelName=$channelName, channelLogoUrl=$channelLogoUrl, ageRating=$ageRating)"
    }
}
