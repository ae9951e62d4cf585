/*
 * Immutable localisation record that Moshi reads and writes as JSON; only the three nullable
 * fields accept a JSON null.
 */
package com.dortano.feature.localisation.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Localisation(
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
