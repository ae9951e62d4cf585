/*
 * Holds a link with an optional id, a list of rel strings and an href.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpLink(
    @Json(name = "id")
    val id: String?,
    @Json(name = "rel")
    val rel: List<String>?,
    @Json(name = "href")
    val href: String?,
)
