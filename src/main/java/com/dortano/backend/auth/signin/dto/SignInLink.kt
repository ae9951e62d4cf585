/*
 * Holds a sign-in link with an id, a list of rel strings and an href, all nullable.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignInLink(
    @Json(name = "id")
    val id: String?,
    @Json(name = "rel")
    val rel: List<String>?,
    @Json(name = "href")
    val href: String?
)
