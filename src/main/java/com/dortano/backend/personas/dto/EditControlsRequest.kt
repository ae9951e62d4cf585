/*
 * Carries an optional talviTia string, PIN and protectCreatePersona flag; any of the three may be
 * null.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EditControlsRequest(
    @Json(name = "talviTia")
    val talviTia: String?,

    @Json(name = "pin")
    val pin: String?,

    @Json(name = "protectCreatePersona")
    val protectCreatePersona: Boolean?,
)
