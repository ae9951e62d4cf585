/*
 * Link target data read from JSON: nodeId, type, groupId and slug, each an optional string.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkInfoDto(
    @Json(name = "nodeId") val nodeId: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "groupId") val groupId: String?,
    @Json(name = "slug") val slug: String?,
)
