/*
 * Holds a tag value and a primary flag; either may be absent or null in JSON.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlacementTags(@Json(name = "value") val `value`: String?,
	                            @Json(name = "primary") val primary: Boolean?)
