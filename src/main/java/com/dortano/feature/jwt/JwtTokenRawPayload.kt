/*
 * Serializable model of a JWT payload's claims: expiry, subject, issue time and a nested extra
 * value.
 */
package com.dortano.feature.jwt

import kotlinx.serialization.Serializable

@Serializable
data class JwtTokenRawPayload(
    val extra: Extra,
    val exp: Int,
    val sub: String,
    val iat: Int
) {
    @Serializable
    data class Extra(val ppt: String)
}
