/*
 * Declares the JSON body {"nfl":{"consent":boolean}} as nested data classes marked for Moshi
 * adapter generation.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NflConsentRequest(
    @Json(name = "nfl") val nfl: NflDto,
) {
    @JsonClass(generateAdapter = true)
    data class NflDto(
        @Json(name = "consent") val consent: Boolean,
    )
}
