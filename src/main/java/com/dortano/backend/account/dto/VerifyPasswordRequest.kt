/*
 * Request body holding a password under the JSON key password.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyPasswordRequest(
    @Json(name = "password") val password: String
)
