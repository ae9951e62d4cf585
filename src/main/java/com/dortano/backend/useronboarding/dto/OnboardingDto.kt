/*
 * Onboarding settings: two required integers, loadingTime and maxOptions, and a GroupDto under
 * "group", each read from the same-named JSON key.
 */
package com.dortano.backend.useronboarding.dto

import com.dortano.backend.sections.dto.GroupDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnboardingDto(
    @Json(name = "loadingTime")
    val loadingTime: Int,
    @Json(name = "maxOptions")
    val maxOptions: Int,
    @Json(name = "group")
    val group: GroupDto
)
