package com.dortano.backend.personas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

/**
 * All three values are strings and nullable, so partial updates are possible; birthyear is not
 * parsed as a number.
 */
// Serializable too: the personas API's Retrofit converts bodies with kotlinx serialization.
@JsonClass(generateAdapter = true)
@Serializable
data class EditDataCaptureRequest(
    @Json(name = "birthyear")
    val birthyear: String?,

    @Json(name = "gender")
    val gender: String?,

    @Json(name = "zipcode")
    val zipcode: String?,
)
