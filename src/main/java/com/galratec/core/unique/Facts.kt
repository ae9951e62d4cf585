/*
 * An optional icon string and text string, read from factIcon and factText.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Facts(
    @Json(name = "factIcon")
    val factIcon: String?,
    @Json(name = "factText")
    val factText: String?,
)
