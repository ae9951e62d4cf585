package com.sky.core.player.sdk.sessionController

class PlayoutRequestRunner(
    private val impl: SessionPrecursorImpl,
    private val isPrefetch: Boolean
) : () -> Unit {
    /**
     * Reads ovpRequestParams when run, not when this runner is built.
     */
    override fun invoke() = impl.performPlayoutRequest(
        ovpRequestParams = impl.ovpRequestParams,
        isPrefetch = isPrefetch
    )
}
