/*
 * Builds a Localisation from a service provider's localisation, timestamp and availability.
 * isFallback is always false here.
 */
package app.mapper.series

import territory.AbstractAddonServiceProvider
import territory.AssetCampaign
import app.localisation.Localisation
import java.time.Instant
import java.time.format.DateTimeFormatter

fun AbstractAddonServiceProvider.toSeriesItem(): Localisation {
    return Localisation(
        territory = this.localisation?.territory ?: "",
        activeTerritory = this.localisation?.activeTerritory ?: "",
        language = this.localisation?.language ?: "",
        timestampInSeconds = Instant.from(DateTimeFormatter.ISO_INSTANT.parse(this.timestamp)).epochSecond,
        bouquetId = this.localisation?.bouquetId,
        subBouquetId = this.localisation?.subBouquetId,
        broadcastRegions = this.localisation?.broadcastRegions,
        isTerritoryAvailable = isAvailable(this.availability),
        isFallback = false
    )
}

/**
 * This is an exhaustive when, so adding an AssetCampaign value will fail compilation until it is
 * handled here.
 */
private fun isAvailable(availability: AssetCampaign): Boolean {
    return when (availability) {
        AssetCampaign.Available -> true
        AssetCampaign.Unavailable -> false
    }
}
