/*
 * Wraps the optional HD entry of a title's formats object.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainTitleInfoFormatsDto(
    @Json(name = "HD") val hd: MainTitleInfoFormatsHDDto?,
)
