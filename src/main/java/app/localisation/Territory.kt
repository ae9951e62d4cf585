/*
 * Holds five of Localisation's fields; toTerritory builds it from a Localisation.
 */
package app.localisation

data class Territory(
    val isTerritoryAvailable: Boolean,
    val territory: String,
    val activeTerritory: String,
    val language: String,
    val timestampInSeconds: Long,
)
