package com.dortano.backend.personas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ---------------------------------------------------------------------------
// EditPersona
// ---------------------------------------------------------------------------

// Serializable too: the personas API's Retrofit converts bodies with kotlinx serialization.
@JsonClass(generateAdapter = true)
@Serializable
data class EditPersonaRequest(
    @Json(name = "displayName")
    val displayName: String?,
    @Json(name = "avatarRef")
    @SerialName("avatarRef")
    val avatarId: String?,
    @Json(name = "displayLanguage")
    val displayLanguage: String?
)
