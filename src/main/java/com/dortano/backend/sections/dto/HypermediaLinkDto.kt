/*
 * Holds a single hypermedia link as a target href plus an HttpMethods value, both required when
 * decoding.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import content.HttpMethods

@JsonClass(generateAdapter = true)
data class HypermediaLinkDto(
    @Json(name = "href")
    val href: String,
    @Json(name = "type")
    val type: HttpMethods
)
