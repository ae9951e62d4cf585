/*
 * Holds one link: its rel and href strings and an integer nextRefreshSeconds, all three required
 * and non-null.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkDto(
    @Json(name = "rel")
    val rel: String,

    @Json(name = "nextRefreshSeconds")
    val nextRefreshSeconds: Int,

    @Json(name = "href")
    val href: String
)
