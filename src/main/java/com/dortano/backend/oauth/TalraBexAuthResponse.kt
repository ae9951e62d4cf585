/*
 * Token response whose three fields are all nullable, so a missing or null JSON value reads as
 * null instead of failing.
 */
package com.dortano.backend.oauth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TalraBexAuthResponse(
    @Json(name = "access_token") val accessToken: String?,
    @Json(name = "token_type") val tokenType: String?,
    @Json(name = "expires_in") val expiresIn: Int?,
)
