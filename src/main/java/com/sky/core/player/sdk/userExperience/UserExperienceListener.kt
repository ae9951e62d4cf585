package com.sky.core.player.sdk.userExperience

/**
 * Notified when the user experience starts and when it stops.
 */
interface UserExperienceListener {
    fun onStarted()
    fun onStopped()
}
