package com.sky.core.player.sdk.userExperience

/**
 * A marker interface representing a user experience session. Implementations of this interface
 * should contain session-specific data required for managing the user experience.
 */
interface UxSession
