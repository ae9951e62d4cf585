/*
 * Holds four required boolean flags about offers, subscription and plans, each mapped to a JSON
 * key of the same name.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdditionalInfoDto(
    @Json(name = "hasOffer") val hasOffer: Boolean,
    @Json(name = "subscribed") val subscribed: Boolean,
    @Json(name = "hasUpgradablePlans") val hasUpgradablePlans: Boolean,
    @Json(name = "hasLapsingPlans") val hasLapsingPlans: Boolean
)
