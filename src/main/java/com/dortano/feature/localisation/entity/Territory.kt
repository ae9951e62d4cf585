/*
 * Moshi-bound territory record holding a subset of Localisation's fields, without bouquet, region
 * or fallback data.
 */
package com.dortano.feature.localisation.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Territory(
    val isTerritoryAvailable: Boolean,
    val territory: String,
    val activeTerritory: String,
    val language: String,
    val timestampInSeconds: Long
)
