/*
 * Lets Moshi write TerritoryAvailabilityStatus as its string value and read such strings back
 * through TerritoryAvailabilityStatus.fromValue, so the JSON holds plain strings.
 */
package com.dortano.backend.localisation.dto.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import territory.TerritoryAvailabilityStatus

object TerritoryAvailabilityStatusAdapter {
    @ToJson
    fun toJson(territoryStatus: TerritoryAvailabilityStatus): String = territoryStatus.value
    @FromJson
    fun fromJson(value: String): TerritoryAvailabilityStatus = TerritoryAvailabilityStatus.fromValue(value)
}
