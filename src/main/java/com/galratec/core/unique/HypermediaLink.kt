/*
 * Pairs a link target href with the HTTP method to call it with; both are required.
 */
package com.galratec.core.unique

import content.HttpMethods
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HypermediaLink(
    @Json(name = "href")
    val href: String,
    @Json(name = "type")
    val type: HttpMethods
)
