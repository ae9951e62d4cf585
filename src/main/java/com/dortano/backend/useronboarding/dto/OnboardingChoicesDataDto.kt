/*
 * Holds a ChoicesDto under the JSON key "choices", exposed as the property uuids.
 */
package com.dortano.backend.useronboarding.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnboardingChoicesDataDto(
    @Json(name = "choices")
    val uuids: ChoicesDto
)
