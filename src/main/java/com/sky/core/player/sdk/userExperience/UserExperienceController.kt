package com.sky.core.player.sdk.userExperience

/**
 * Marker interface that UserExperienceControllerInternal extends with the lifecycle methods.
 */
interface UserExperienceController
