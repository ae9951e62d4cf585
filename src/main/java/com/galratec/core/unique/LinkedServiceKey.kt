/*
 * Holds three optional text properties read from JSON, and each may be null or absent.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkedServiceKey(
  @Json(name = "name") val name: String?,
  @Json(name = "serviceKey") val serviceKey: String?,
  @Json(name = "formatType") val formatType: String?
)
