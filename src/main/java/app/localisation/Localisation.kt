/*
 * An immutable localisation record whose three optional fields are nullable; equality compares all
 * nine properties.
 */
package app.localisation

data class Localisation(
    val territory: String,
    val activeTerritory: String,
    val language: String,
    val timestampInSeconds: Long,
    val bouquetId: String?,
    val subBouquetId: String?,
    val broadcastRegions: String?,
    val isTerritoryAvailable: Boolean,
    val isFallback: Boolean,
)
