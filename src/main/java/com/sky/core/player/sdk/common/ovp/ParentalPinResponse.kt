/*
 * Carries a parental PIN response: hashed PIN, last-modified date and rating, all as strings.
 */
package com.sky.core.player.sdk.common.ovp

data class ParentalPinResponse(
    val hashedPIN: String,
    val lastModifiedDate: String,
    val rating: String,
)
