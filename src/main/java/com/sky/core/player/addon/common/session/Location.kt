/*
 * Geographic point with value equality on its latitude and longitude, and a hash that folds in a
 * constant zero after them.
 */
package com.sky.core.player.addon.common.session

class Location(
    val latitude: Double,
    val longitude: Double
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Location) return false

        // compareTo, unlike ==, treats NaN as equal to NaN and 0.0 as unequal to -0.0, which keeps
        // equals consistent with Double.hashCode.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        // postalCode is always null
        result = 31 * result + 0
        return result
    }

    override fun toString(): String {
        return "Location(latitude=$latitude, longitude=$longitude, postalCode=null)"
    }
}
