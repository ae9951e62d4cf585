/*
 * Holds four optional string fields of a JSON link object; any of them may be absent or null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class LinkInfoDto(
    @Json(name = "groupId") val groupId: String?,
    @Json(name = "nodeId") val nodeId: String?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "type") val type: String?
)
