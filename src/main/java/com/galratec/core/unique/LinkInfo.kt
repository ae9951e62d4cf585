/*
 * Holds four optional text properties read from a JSON object, and any of them may be null.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkInfo(
  @Json(name = "nodeId") val nodeId: String?,
  @Json(name = "type") val type: String?,
  @Json(name = "groupId") val groupId: String?,
  @Json(name = "slug") val slug: String?
)
