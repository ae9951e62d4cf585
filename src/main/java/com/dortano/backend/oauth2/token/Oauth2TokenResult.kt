/*
 * Token result whose four fields are non-null, so the generated parsing fails if any is missing;
 * expires_in goes through the DurationSeconds-qualified adapter to become a Duration.
 */
package com.dortano.backend.oauth2.token

import com.dortano.core.moshi.adapters.DurationSeconds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration

@JsonClass(generateAdapter = true)
public data class Oauth2TokenResult(
    @Json(name = "access_token")
    val jwtToken: String,

    @Json(name = "refresh_token")
    val jwtRefreshToken: String,

    @Json(name = "token_type")
    val tokenType: String,

    @Json(name = "expires_in")
    @DurationSeconds
    val jwtTokenTtl: Duration,
)
