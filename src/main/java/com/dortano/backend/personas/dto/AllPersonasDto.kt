/*
 * Models a persona listing: the personas, an optional created persona id read from the JSON key
 * createdPersona, a first-time-setup flag and an optional map of named links.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllPersonasDto(
    @Json(name = "personas")
    val personas: List<PersonaDto>,

    @Json(name = "createdPersona")
    val createdPersonaId: String?,

    @Json(name = "isFirstTimeSetup")
    val isFirstTimeSetup: Boolean,

    @Json(name = "links")
    val links: Map<String, LinkDto>?,
) {
    /**
     * Each link has a required href and type; pinProtected falls back to false when it is omitted.
     */
    @JsonClass(generateAdapter = true)
    data class LinkDto(
        @Json(name = "href")
        val href: String,

        @Json(name = "type")
        val type: String,

        @Json(name = "pinProtected")
        val pinProtected: Boolean = false,
    )
}
