/*
 * Copies every field of a stored LocalisationEntity one to one into a Localisation. The
 * unqualified isTerritoryAvailable and isFallback resolve to the receiver entity's own properties.
 */
package app.mapper.series

import app.localisation.Localisation
import localisation.LocalisationEntity

fun LocalisationEntity.toSeriesBundle(): Localisation {
    return Localisation(
        territory = this.territory,
        activeTerritory = this.activeTerritory,
        language = this.language,
        timestampInSeconds = this.timestampInSeconds,
        bouquetId = this.bouquetId,
        subBouquetId = this.subBouquetId,
        broadcastRegions = this.broadcastRegions,
        isTerritoryAvailable = isTerritoryAvailable,
        isFallback = isFallback
    )
}
