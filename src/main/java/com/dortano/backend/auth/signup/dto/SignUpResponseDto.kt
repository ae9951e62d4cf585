/*
 * Holds a sign-up response whose fields are all nullable, and maps the JSON key class to
 * signUpClass since class is a Kotlin keyword.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpResponseDto(
    @Json(name = "actions")
    val actions: List<SignUpAction>?,
    @Json(name = "class")
    val signUpClass: List<String>?,
    @Json(name = "links")
    val links: List<SignUpLink>?,
    @Json(name = "properties")
    val properties: SignUpEntityProperty?,
)
