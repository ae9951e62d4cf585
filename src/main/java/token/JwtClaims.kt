package token

/**
 * Claims decoded from the JWT payload: [userId] is the subject, [platformId] and [deviceType] come
 * from the '|'-separated extra field.
 */
data class JwtClaims(
    val deviceType: String,
    val platformId: String,
    val userId: String,
)
