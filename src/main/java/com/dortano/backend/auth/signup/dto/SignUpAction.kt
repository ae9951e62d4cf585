/*
 * Describes one sign-up action read from JSON: its fields, target href, method, name and type, any
 * of which may be absent.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpAction(
    @Json(name = "fields") val fields: List<SignUpField>?,
    @Json(name = "href") val href: String?,
    @Json(name = "method") val method: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "type") val type: String?
)
