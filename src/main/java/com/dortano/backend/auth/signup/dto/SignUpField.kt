/*
 * Holds a nullable name, a value of any JSON type and a nullable type string.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpField(
    @Json(name = "name")
    val name: String?,
    @Json(name = "value")
    val value: Any?,
    @Json(name = "type")
    val type: String?,
)
