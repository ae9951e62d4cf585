/*
 * Holds one error entry: its "code" and "message" strings, both required.
 */
package com.dortano.backend.useronboarding.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorsDto(
    @Json(name = "code")
    val code: String,
    @Json(name = "message")
    val message: String
)
