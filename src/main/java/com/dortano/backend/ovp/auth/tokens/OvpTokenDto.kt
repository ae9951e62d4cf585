/*
 * Token payload where only userToken is required; both expiry Instants are nullable and may be
 * absent.
 */
package com.dortano.backend.ovp.auth.tokens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
internal data class OvpTokenDto(

    @Json(name = "userToken")
    val userToken: String,

    @Json(name = "tokenExpiryTime")
    val tokenExpiryTime: Instant?,

    @Json(name = "recommendedTokenReacquireTime")
    val recommendedTokenReacquireTime: Instant?

)
