/*
 * Moshi-mapped validation entry holding a type and its list of rules, both nullable.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SignInEntityPropertyValidation(
    @Json(name = "type")
    val type: String?,
    @Json(name = "rules")
    val rules: List<ValidationRule>?
)
