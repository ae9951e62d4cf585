package com.dortano.backend.personas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All three values are strings and nullable, so partial updates are possible; birthyear is not
 * parsed as a number.
 */
@JsonClass(generateAdapter = true)
data class EditDataCaptureRequest(
    @Json(name = "birthyear")
    val birthyear: String?,

    @Json(name = "gender")
    val gender: String?,

    @Json(name = "zipcode")
    val zipcode: String?,
)
