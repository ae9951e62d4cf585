/*
 * Holds logo image sources for seven app screens, each as a phone and a tablet string, with
 * defaults so that any key missing from the JSON falls back to an empty value.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppLogosDto(
    @Json(name = "immersive") val immersive: Values = Values(),
    @Json(name = "jumbotron") val jumbotron: Values = Values(),
    @Json(name = "upsellPage") val upsellPage: Values = Values(),
    @Json(name = "authJourney") val authJourney: Values = Values(),
    @Json(name = "kids") val kids: Values = Values(),
    @Json(name = "browse") val browse: Values = Values(),
    @Json(name = "browse_nav2_0") val browse_nav2_0: Values = Values(),
) {
    /**
     * Both strings default to empty, so a Values built with no arguments is valid.
     */
    @JsonClass(generateAdapter = true)
    data class Values(
        @Json(name = "phone") val phone: String = "",
        @Json(name = "tablet") val tablet: String = "",
    )
}
