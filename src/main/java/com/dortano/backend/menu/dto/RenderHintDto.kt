/*
 * Carries a single optional string, groupTemplate, under the same JSON key.
 */
package com.dortano.backend.menu.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenderHintDto(
    @Json(name = "groupTemplate")
    val groupTemplate: String?,
)
