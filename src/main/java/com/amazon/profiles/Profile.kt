package com.amazon.profiles

import android.os.Bundle

/**
 * Represents a user profile.
 *
 * The `Profile` data class is used to model user profiles and provides access to user information.
 *
 * @property id The unique identifier for the user profile.
 * @property rawData A [Bundle] containing the user profile data.
 */
data class Profile(
    val id: String,
    val rawData: Bundle
)
