package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the exposed actions.
 */
@JsonClass(generateAdapter = true)
data class ActionsDto(

    @Json(name = "expand")
    val expand: String?,

    @Json(name = "refresh")
    val refresh: String?,

    @Json(name = "open")
    val open: String?
)
