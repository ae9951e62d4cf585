/*
 * A JSON data type with a nullable label key and render hint, plus a behaviour that must be
 * present and non-null.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CtaBucket(
  @Json(name = "labelKey") val labelKey: String?,
  @Json(name = "renderHint") val renderHint: RenderHint?,
  @Json(name = "behaviour") val behaviour: CallToActionBehaviour,
)
