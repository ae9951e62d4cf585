/*
 * Holds one advisory as decoded from JSON by Moshi; every property is nullable, so a missing key
 * simply leaves it null.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvisoryJsonEntity(
    @Json(name = "id") val id: String?,
    @Json(name = "terms") val terms: List<TileAdvisoryTermsEntity>?,
    @Json(name = "pictogram") val pictogram: String?,
    @Json(name = "rank") val rank: Int?,
    @Json(name = "group") val group: Int?
)
