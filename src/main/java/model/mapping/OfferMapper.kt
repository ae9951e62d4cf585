package model.mapping

import app.catalog.model.AssetCampaign
import app.catalog.model.Sponsor
import app.playback.PlaybackItem.Metadata.Campaign2

object OfferMapper {

    /**
     * A null campaign gives null. The tracking id becomes the offer id.
     */
    fun AssetCampaign?.toOffer(): Campaign2? {
        if (this == null) return null
        return Campaign2(name = name, id = campaignTrackingId)
    }

    /**
     * Same shape as toOffer, applied to a sponsor, with null in giving null out.
     */
    fun Sponsor?.toOfferDetail(): Campaign2? = when (this) {
        null -> null
        else -> Campaign2(name = name, id = campaignTrackingId)
    }
}
