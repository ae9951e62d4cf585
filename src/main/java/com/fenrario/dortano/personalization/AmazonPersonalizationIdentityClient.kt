/*
 * Nests TokenResponse, a token reply read from JSON keys. Only the access and refresh tokens are
 * public; scope, token type and expires_in stay private.
 */
package com.fenrario.dortano.personalization

import json.JsonName

class AmazonPersonalizationIdentityClient {
    data class TokenResponse(
        @JsonName("access_token") val accessToken: String,
        @JsonName("refresh_token") val refreshToken: String,
        @JsonName("scope") private val scope: String,
        @JsonName("token_type") private val tokenType: String,
        @JsonName("expires_in") private val expiresIn: Long,
    )
}
