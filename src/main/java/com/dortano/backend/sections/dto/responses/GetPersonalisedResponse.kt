/*
 * Response model with a required id and type, a nullable title, and a rails map from string keys
 * to Linkable items.
 */
package com.dortano.backend.sections.dto.responses

import content.Linkable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GetPersonalisedResponse(
    @Json(name = "id")
    val id: String,
    @Json(name = "type")
    val type: String,
    @Json(name = "title")
    val title: String?,
    @Json(name = "rails")
    val rails: Map<String, Linkable>,
)
