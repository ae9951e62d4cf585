/*
 * Holds five optional strings read from and written to a JSON object under the same key names.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventLinksDto(
    @Json(name = "collection")
    val collection: String?,
    @Json(name = "source")
    val source: String?,
    @Json(name = "subType")
    val subType: String?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "value")
    val value: String?
)
