/*
 * Moshi-mapped shape of a JSON object with a required "class" string list and an optional
 * "properties" object, whose "targetApi" string is required.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class FlexFormDto(
    @Json(name = "class")
    val flexFormClass: List<String>,
    @Json(name = "properties")
    val properties: Properties?
) {
    @JsonClass(generateAdapter = true)
    data class Properties(
        @Json(name = "targetApi")
        val targetApi: String
    )
}
