package com.sky.core.player.sdk.sessionController

/**
 * A function lambda that builds the log message about setting up for live preroll.
 */
private class ElteRoSetupLog(private val impl: SessionControllerImpl) : () -> String {
    override fun invoke(): String {
        // Reads ssaiReleased when the message is built, not when this object is created.
        return "$AdBreakDataReceivedTag | setting up for live preroll | ssaiReleased: ${impl.ssaiReleased}"
    }
}
