/*
 * Holds a coordinate pair with the instant after which it expires; toString labels it Location.
 */
package com.dortano.core.location

import java.time.Instant

public data class GeoLocation(
    val latitude: Double,
    val longitude: Double,
    val expiresOn: Instant,
) {
    override fun toString(): String {
        return "Location(latitude=$latitude, longitude=$longitude, expiresOn=$expiresOn)"
    }
}
