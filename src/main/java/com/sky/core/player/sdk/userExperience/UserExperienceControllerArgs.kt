/*
 * Groups the user experience type, its listener and its optional metadata into one value.
 */
package com.sky.core.player.sdk.userExperience

data class UserExperienceControllerArgs(
    val userExperienceType: String,
    val userExperienceListener: UserExperienceListener,
    val userExperienceMetadata: UserExperienceMetadata?
)
