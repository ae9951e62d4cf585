/*
 * Holds the avatars array of a response body as avatarList.
 */
package com.dortano.backend.personas.avatars.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GetAvatarsResponse(
    @Json(name = "avatars")
    val avatarList: List<AvatarDto>
)
