/*
 * Holds one avatar: four required strings (an id and three colours) plus optional links, franchise
 * and character, each read and written under a JSON key equal to its property name.
 */
package com.dortano.backend.personas.avatars.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvatarDto(
    @Json(name = "id") val id: String,
    @Json(name = "ambientColor") val ambientColor: String,
    @Json(name = "dominantColor") val dominantColor: String,
    @Json(name = "secondaryColor") val secondaryColor: String,
    @Json(name = "links") val links: AvatarLinksDto?,
    @Json(name = "franchise") val franchise: String?,
    @Json(name = "character") val character: String?,
)
