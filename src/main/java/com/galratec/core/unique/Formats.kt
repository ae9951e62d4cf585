/*
 * Groups up to three Format entries under the JSON keys SD, HD and UNKNOWN, each of which may be
 * null.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Formats(

    @Json(name = "SD")
    val sd: Format?,

    @Json(name = "HD")
    val hd: Format?,

    @Json(name = "UNKNOWN")
    val unknown: Format?
)
