/*
 * Describes a link target by node id, type, group id and slug, all optional strings, which
 * LinkInfoDtoJsonAdapter reads and writes.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class LinkInfoDto(
    @Json(name = "nodeId")
    val nodeId: String?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "groupId")
    val groupId: String?,
    @Json(name = "slug")
    val slug: String?,
)
