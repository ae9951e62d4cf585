/*
 * Holds the list of uuid strings read from the JSON key "uuids".
 */
package com.dortano.backend.useronboarding.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChoicesDto(
    @Json(name = "uuids")
    val uuids: List<String>
)
