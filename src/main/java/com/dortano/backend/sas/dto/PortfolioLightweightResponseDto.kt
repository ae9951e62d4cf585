/*
 * Describes the nested response shape data, then user, then a list of lightweight portfolios with
 * string fields. Every level is nullable, so a missing key at any depth gives null instead of an
 * error.
 */
package com.dortano.backend.sas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PortfolioLightweightResponseDto(
    @Json(name = "data") val data: Data?,
) {
    @JsonClass(generateAdapter = true)
    data class Data(
        @Json(name = "user") val user: User?,
    )

    @JsonClass(generateAdapter = true)
    data class User(
        @Json(name = "portfolioLightweight") val portfolioLightweight: List<PortfolioLightweight>?,
    )

    @JsonClass(generateAdapter = true)
    data class PortfolioLightweight(
        @Json(name = "_id") val id: String?,
        @Json(name = "partner") val partner: String?,
        @Json(name = "state") val state: String?,
        @Json(name = "staticId") val staticId: String?,
    )
}
