/*
 * Response body: a required "data" object plus an optional "errors" list exposed as the property
 * error.
 */
package com.dortano.backend.useronboarding.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetOnboardingChoicesDto(
    @Json(name = "data")
    val data: DataDto,
    @Json(name = "errors")
    val error: List<ErrorsDto>?
)
