/*
 * Wraps the optional HD format entry, read from the JSON key "HD".
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainTitleInfoFormats(
    @Json(name = "HD")
    val hd: MainTitleInfoFormatsHD?
)
