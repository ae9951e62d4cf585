/*
 * Serializable record of when to reacquire the token: a duration and an instant, each encoded by
 * its own custom serializer.
 */
package com.dortano.feature.ovp.datasource.file

import java.time.Duration
import java.time.Instant
import kotlinx.serialization.Serializable
import serialization2.JavaDurationInternalSerializer
import serialization2.JavaInstantStringSerializer

@Serializable
data class RecommendedTokenReacquire(
    @Serializable(with = JavaDurationInternalSerializer::class)
    val reacquireDuration: Duration,
    @Serializable(with = JavaInstantStringSerializer::class)
    val reacquireTime: Instant
)
