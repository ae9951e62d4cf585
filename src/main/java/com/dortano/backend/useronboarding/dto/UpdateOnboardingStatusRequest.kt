/*
 * Request body carrying the new onboarding status as an unrestricted string under "status".
 */
package com.dortano.backend.useronboarding.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateOnboardingStatusRequest(
    @Json(name = "status")
    val status: String,
)
