package com.sky.core.player.addon.common.data

/**
 * Data structure linked to user experience
 *
 * @param experienceType Type of user experience
 * @param userExperienceMetadata Additional user experience related metadata
 */
public data class UserExperienceData(
    public val experienceType: String? = null,
    public val userExperienceMetadata: Map<String, Any> = emptyMap(),
)
