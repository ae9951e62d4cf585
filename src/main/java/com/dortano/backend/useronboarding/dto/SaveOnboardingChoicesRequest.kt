/*
 * Request body listing the onboarding choice identifiers to save, under JSON key "uuids".
 */
package com.dortano.backend.useronboarding.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SaveOnboardingChoicesRequest(
    @Json(name = "uuids")
    val uuids: List<String>,
)
