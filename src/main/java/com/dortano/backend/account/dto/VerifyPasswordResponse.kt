/*
 * Response holding a one-time code, read from the JSON key onetimecode.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyPasswordResponse(
    @Json(name = "onetimecode") val oneTimeCode: String
)
