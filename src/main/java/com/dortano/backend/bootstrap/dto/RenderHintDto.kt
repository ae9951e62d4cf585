/*
 * Carries one optional groupTemplate string that Moshi reads and writes as JSON.
 */
package com.dortano.backend.bootstrap.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenderHintDto(
    @Json(name = "groupTemplate") val groupTemplate: String?,
)
