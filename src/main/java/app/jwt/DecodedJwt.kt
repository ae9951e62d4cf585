package app.jwt

import token.JwtClaims

/**
 * A JWT split into its segments; [claims] is null when the payload did not parse.
 */
data class DecodedJwt(
    val header: String,
    val payload: String,
    val signature: String,
    val claims: JwtClaims?,
)
