/*
 * Response body carrying exactly one non-null PersonaDto under the JSON key persona.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetPersonaResponse(
    @Json(name = "persona")
    val persona: PersonaDto
)
