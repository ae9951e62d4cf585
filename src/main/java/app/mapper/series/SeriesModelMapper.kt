/*
 * Copies a Localisation field by field into a LocalisationEntity. It is the reverse of
 * toSeriesBundle, so the two can round-trip without losing any field.
 */
package app.mapper.series

import app.localisation.Localisation
import localisation.LocalisationEntity

fun Localisation.toSeriesModel(): LocalisationEntity {
    return LocalisationEntity(
        territory = this.territory,
        activeTerritory = this.activeTerritory,
        language = this.language,
        timestampInSeconds = this.timestampInSeconds,
        bouquetId = this.bouquetId,
        subBouquetId = this.subBouquetId,
        broadcastRegions = this.broadcastRegions,
        isTerritoryAvailable = isTerritoryAvailable,
        isFallback = isFallback,
    )
}
