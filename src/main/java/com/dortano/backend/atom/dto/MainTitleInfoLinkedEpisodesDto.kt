/*
 * Describes one linked episode by content id, format, node id and provider variant id, each
 * optional so that partial entries still parse.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainTitleInfoLinkedEpisodesDto(
    @Json(name = "contentId")
    val contentId: String?,
    @Json(name = "format")
    val format: String?,
    @Json(name = "nodeId")
    val nodeId: String?,
    @Json(name = "providerVariantId")
    val providerVariantId: String?
)
