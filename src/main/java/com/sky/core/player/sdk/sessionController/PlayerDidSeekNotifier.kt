package com.sky.core.player.sdk.sessionController

/**
 * A function lambda that will trigger the playerDidSeek method.
 */
private class PlayerDidSeekNotifier(
    private val impl: SessionControllerImpl
) : () -> Unit? {
    /**
     * Null result means no wrapper was set and playerDidSeek was not called.
     */
    override fun invoke(): Unit? =
        impl
            .activePlayerEngine
            ?.onSeekComplete()
}
