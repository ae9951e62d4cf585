package com.sky.core.player.sdk.addon.externalDisplay

/**
 * One external display check bound to a context: set up with a callback, started and stopped
 * with the session, and torn down when no longer needed.
 */
internal interface ExternalDisplayCheck {
    fun setup(callback: ExternalDisplayCallback)

    fun onStart()

    fun onStop()

    fun tearDown()

    fun checkForExternalDisplay()
}
