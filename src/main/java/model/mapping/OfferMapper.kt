/*
 * Maps a nullable catalog campaign or sponsor to the playback Campaign, copying name and tracking
 * id; a null input gives null.
 */
package model.mapping

import app.catalog.model.AssetCampaign
import app.catalog.model.Sponsor
import app.playback.PlaybackItem.Metadata.Campaign

object OfferMapper {

    fun AssetCampaign?.toOffer(): Campaign? {
        if (this == null) return null
        return Campaign(name = name, trackingId = campaignTrackingId)
    }

    fun Sponsor?.toOfferDetail(): Campaign? = when (this) {
        null -> null
        else -> Campaign(name = name, trackingId = campaignTrackingId)
    }
}
