/*
 * Converts a Localisation into a Territory by copying matching fields.
 */
package app.localisation

/**
 * Drops bouquetId, subBouquetId, broadcastRegions and isFallback, which Territory has no
 * properties for.
 */
fun Localisation.toTerritory() : Territory {
    return Territory(
        isTerritoryAvailable = this.isTerritoryAvailable,
        territory = this.territory,
        activeTerritory = this.activeTerritory,
        language = this.language,
        timestampInSeconds = this.timestampInSeconds
    )
}
