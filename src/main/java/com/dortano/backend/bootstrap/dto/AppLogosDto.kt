/*
 * Groups nullable logo entries for seven JSON keys, each a ValuesDto of two nullable strings,
 * phone and tablet; the property browseNav20 is read from and written to the key "browseNavV2".
 */
package com.dortano.backend.bootstrap.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppLogosDto(
    @Json(name = "immersive")
    val immersive: ValuesDto?,
    @Json(name = "jumbotron")
    val jumbotron: ValuesDto?,
    @Json(name = "upsellPage")
    val upsellPage: ValuesDto?,
    @Json(name = "authJourney")
    val authJourney: ValuesDto?,
    @Json(name = "kids")
    val kids: ValuesDto?,
    @Json(name = "browse")
    val browse: ValuesDto?,
    @Json(name = "browseNavV2")
    val browseNav20: ValuesDto?,
) {
    @JsonClass(generateAdapter = true)
    data class ValuesDto(
        @Json(name = "phone")
        val phone: String?,
        @Json(name = "tablet")
        val tablet: String?,
    )
}
