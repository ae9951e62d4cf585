package token

/**
 * The stored JWT: the raw token string the repository decodes into [JwtClaims].
 */
data class JwtToken(
    val token: String,
)
