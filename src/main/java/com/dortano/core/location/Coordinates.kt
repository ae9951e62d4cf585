package com.dortano.core.location

/**
 * A device position as read from the platform location service: latitude and longitude in
 * degrees. The location store stamps an expiry on it when it is cached.
 */
public data class Coordinates(
    val latitude: Double,
    val longitude: Double,
)
