/*
 * Carries three optional hypermedia links, each nullable, under the JSON keys personalised,
 * nonPersonalised and refresh.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SectionsLinksDto(
    @Json(name = "personalised")
    val personalised: HypermediaLinkDto?,
    @Json(name = "nonPersonalised")
    val nonPersonalised: HypermediaLinkDto?,
    @Json(name = "refresh")
    val refresh: HypermediaLinkDto?,
)
