/*
 * Serializable stored form of a location, with the same fields as GeoLocation; expiresOn goes
 * through JavaInstantStringSerializer.
 */
package com.dortano.core.location.repository

import java.time.Instant
import kotlinx.serialization.Serializable
import serialization2.JavaInstantStringSerializer

@Serializable
public data class LocationEntity(
    val latitude: Double,
    val longitude: Double,
    @Serializable(with = JavaInstantStringSerializer::class)
    val expiresOn: Instant,
)
