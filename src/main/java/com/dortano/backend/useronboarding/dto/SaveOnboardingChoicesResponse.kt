/*
 * Response body that wraps the saved onboarding choices in a required "data" object.
 */
package com.dortano.backend.useronboarding.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SaveOnboardingChoicesResponse(
    @Json(name = "data")
    val data: OnboardingChoicesDataDto,
)
