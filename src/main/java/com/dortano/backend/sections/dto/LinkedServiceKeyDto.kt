/*
 * Pairs a name with a service key and a format type, all optional strings, serialized by
 * LinkedServiceKeyDtoJsonAdapter.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class LinkedServiceKeyDto(
    @Json(name = "name")
    val name: String?,
    @Json(name = "serviceKey")
    val serviceKey: String?,
    @Json(name = "formatType")
    val formatType: String?,
)
