package com.sky.core.player.sdk.sessionController

/** Provides the name of the SSAI session released event. */
object SsaiReleasedEventName : () -> String {
    /**
     * One shared instance that returns the same event name on every call.
     */
    override fun invoke(): String = "onSSAISessionReleased"
}
