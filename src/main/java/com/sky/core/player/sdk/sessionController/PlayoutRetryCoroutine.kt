/*
 * Runs as a coroutine body that acts only when the session is ready. It completes playback on the
 * current session adapter and then tells the addon manager that the session retried. The playout
 * response given at construction is passed along with the controller's metrics service and a
 * verification type chosen from the live flag.
 */
package com.sky.core.player.sdk.sessionController

import app.playout.PlayoutResponse
import kotlinx.coroutines.CoroutineScope
import playback2.VerificationType

internal class PlayoutRetryCoroutine(
    private val target: SessionControllerImpl,
    private val playoutResponse: PlayoutResponse
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when {
            target.playbackState.isSessionReady -> {
                // The safe call skips completion when no session adapter is set, but the retry is
                // still reported.
                target.sessionAdapter?.onPlaybackComplete()

                // Only a true live flag selects VPF; any other value selects VSF.
                val verification = when (target.playbackState.isLive) {
                    true -> VerificationType.VPF
                    else -> VerificationType.VSF
                }

                target.addOnManager.sessionDidRetry(
                    playoutResponse,
                    target.metricsService,
                    verification
                )
            }
        }
    }
}
