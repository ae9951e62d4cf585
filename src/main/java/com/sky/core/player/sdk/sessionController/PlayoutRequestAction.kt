/*
 * Deferred playout request: invoking it reads sessionPrecursor.ovpRequestParams at that moment,
 * not at construction, and passes them to performPlayoutRequest with the stored restart flag.
 */
package com.sky.core.player.sdk.sessionController

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PlayoutRequestAction(
    private val sessionPrecursor: SessionPrecursorImpl,
    private val restart: Boolean
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() = runPlayoutRequest()

    private fun runPlayoutRequest() =
        sessionPrecursor.performPlayoutRequest(sessionPrecursor.ovpRequestParams, restart)
}
