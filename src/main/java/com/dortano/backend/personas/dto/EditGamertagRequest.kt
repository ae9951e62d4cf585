/*
 * Holds one required, non-null gamertag string under the JSON key gamertag.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EditGamertagRequest(
    @Json(name = "gamertag")
    val gamertag: String,
)
