/*
 * Holds an optional user experience id as a data class, so two instances are equal when their ids
 * match.
 */
package com.sky.core.player.sdk.userExperience

data class UserExperienceMetadata(
    val userExperienceId: String?
)
