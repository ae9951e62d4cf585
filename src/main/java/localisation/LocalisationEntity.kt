/*
 * Record of one localisation result: territories, language, a seconds timestamp, optional bouquet
 * and region strings, and two flags.
 */
package localisation

data class LocalisationEntity(
    val id: Long = 1,
    val territory: String,
    val activeTerritory: String,
    val language: String,
    val timestampInSeconds: Long,
    val bouquetId: String?,
    val subBouquetId: String?,
    val broadcastRegions: String?,
    val isTerritoryAvailable: Boolean,
    val isFallback: Boolean
)
