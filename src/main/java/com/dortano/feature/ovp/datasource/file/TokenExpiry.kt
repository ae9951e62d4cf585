package com.dortano.feature.ovp.datasource.file

import java.time.Duration
import java.time.Instant
import kotlinx.serialization.Serializable
import serialization2.JavaDurationInternalSerializer
import serialization2.JavaInstantStringSerializer

/**
 * Represents the expiry duration and time for a token.
 *
 * @property expiryDuration The [Duration] after which the token expires.
 * @property expiryTime The [Instant] at which the token expires.
 */
@Serializable
data class TokenExpiry(
    @Serializable(with = JavaDurationInternalSerializer::class)
    val expiryDuration: Duration,
    @Serializable(with = JavaInstantStringSerializer::class)
    val expiryTime: Instant,
)
