package com.dortano.backend.personas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ---------------------------------------------------------------------------
// EditPersona
// ---------------------------------------------------------------------------

@JsonClass(generateAdapter = true)
data class EditPersonaRequest(
    @Json(name = "displayName")
    val displayName: String?,
    @Json(name = "avatarRef")
    val avatarId: String?,
    @Json(name = "displayLanguage")
    val displayLanguage: String?
)
