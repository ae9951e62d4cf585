/*
 * Zero-argument action that reruns the precursor's playout request with ovpRequestParams as read
 * at call time and the restart flag fixed at construction.
 */
package com.sky.core.player.sdk.sessionController

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PlayoutRequestRunner(
    private val sessionPrecursor: SessionPrecursorImpl,
    private val restart: Boolean
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        sessionPrecursor.performPlayoutRequest(sessionPrecursor.ovpRequestParams, restart)
    }
}
