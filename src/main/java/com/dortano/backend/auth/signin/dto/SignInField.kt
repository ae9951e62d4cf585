/*
 * Holds one named sign-in field with a type string and an untyped value.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignInField(
    @Json(name = "name")
    val name: String?,
    @Json(name = "value")
    val value: Any?,
    @Json(name = "type")
    val type: String?
)
