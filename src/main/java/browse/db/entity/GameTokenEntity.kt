/*
 * Serializable record of a JWT access and refresh token pair, with the token's lifetime and the
 * time of its last update.
 */
package browse.db.entity

import java.time.Duration
import java.time.Instant
import kotlinx.serialization.Serializable
import serialization2.JavaDurationSecondsSerializer
import serialization2.JavaInstantStringSerializer

/**
 * The Duration and Instant fields are encoded through the custom serializers named in their
 * annotations.
 */
@Serializable
data class GameTokenEntity(
    val jwtToken: String,
    val jwtRefreshToken: String,
    @Serializable(with = JavaDurationSecondsSerializer::class)
    val jwtTokenTtl: Duration,
    @Serializable(with = JavaInstantStringSerializer::class)
    val updatedAt: Instant,
)
