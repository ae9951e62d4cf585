/*
 * Stores JWT access and refresh tokens with a lifetime and update instant; DurationSeconds governs
 * how the lifetime is encoded.
 */
package com.dortano.feature.browse.db.entity

import com.dortano.core.moshi.adapters.DurationSeconds
import com.squareup.moshi.JsonClass
import java.time.Duration
import java.time.Instant

@JsonClass(generateAdapter = true)
data class GameTokenEntity(
    val jwtToken: String,
    val jwtRefreshToken: String,
    @DurationSeconds
    val jwtTokenTtl: Duration,
    val updatedAt: Instant,
)
