/*
 * Holds a genre identifier and its type, both required when read from JSON.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PersonalisedGenreId(@Json(name = "id") val id: String,
	                              @Json(name = "type") val type: String)
