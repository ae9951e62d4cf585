/*
 * Holds one language entry: code, name, rank and whether it is the default, read from the JSON key
 * defaultLanguage.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LanguageDto(
    @Json(name = "code")
    val code: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "rank")
    val rank: Int,
    @Json(name = "defaultLanguage")
    val isDefault: Boolean
)
