/*
 * Wraps the OnboardingDto found under the JSON key "onboarding".
 */
package com.dortano.backend.useronboarding.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataDto(
    @Json(name = "onboarding")
    val onboarding: OnboardingDto
)
