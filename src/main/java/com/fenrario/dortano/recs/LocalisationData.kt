/*
 * Gson model pairing a territory availability status with the localisation headers that came with
 * it.
 */
package com.fenrario.dortano.recs

import com.google.gson.annotations.SerializedName

import localisation.dto.TerritoryAvailabilityStatus

data class LocalisationData(
    @SerializedName("territoryAvailabilityStatus")
    val availability: TerritoryAvailabilityStatus,
    @SerializedName("headers")
    val headers: LocalisationHeaders,
)
