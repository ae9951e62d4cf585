/*
 * Holds an optional "description" string and an optional "content" list of SingleLiveEventDto, and
 * is visible only inside this module.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LiveInfoDto(
    @Json(name = "description") val description: String?,
    @Json(name = "content") val content: List<SingleLiveEventDto>?,
)
