/*
 * Describes an action plus optional target identifiers; only action is required, type has no
 * default, and the last four default to null.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BehaviourDto(
    @Json(name = "action") val action: String,
    @Json(name = "type") val type: String?,
    @Json(name = "pvid") val pvid: String? = null,
    @Json(name = "slug") val slug: String? = null,
    @Json(name = "uuid") val uuid: String? = null,
    @Json(name = "providerSeriesId") val providerSeriesId: String? = null,
)
