/*
 * Runs as a coroutine body that starts playback by asking the controller's precursor to prepare.
 */
package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope

internal class AttemptPlayCoroutine(private val target: SessionControllerImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        target.precursor.prepare()
    }
}
