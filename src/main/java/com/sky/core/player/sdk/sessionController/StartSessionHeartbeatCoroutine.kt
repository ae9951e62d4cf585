/*
 * Sets up the player engine item for a playout response, then starts the content heartbeat. When
 * the state machine is retrying, it tells the player engine on the main thread and the addon
 * manager that the retry succeeded.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.data.RetryMode
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.ovp.toCommon
import com.sky.core.player.sdk.prefetch.PrefetchedItem
import kotlinx.coroutines.CoroutineScope

/** Coroutine that initialises the player engine item and starts the session heartbeat. */
class StartSessionHeartbeatCoroutine(
    private val controller: SessionControllerImpl,
    private val response: PlayoutResponse,
    private val item: PrefetchedItem,
) {
    suspend fun CoroutineScope.run() {
        controller.initPlayerEngineItem(response, item)
        // Heartbeat errors go to the state machine through SessionRetryErrorHandler, and the
        // position callback is chosen by the response's asset type.
        controller.sessionContentManager.startHeartbeat(
            item = controller.sessionItem,
            mediaMetadata = controller.sessionMetadata,
            getCurrentPosition = controller.getHeartbeatPositionCallback(response.assetType),
            retryErrorHandler = SessionRetryErrorHandler(controller),
        )
        // Retry callback logic
        if (controller.machine.isRetrying) {
            controller.threadScope.postInMainThreadIfNeeded(
                action = SessionRetrySucceededNotifier(controller)
            )
            // VSF is used when playback never reached the playing state and VPF once it has, so a
            // retry before first playback reports VSF.
            val retryMode =
                if (!controller.machine.enteredPlayingState) RetryMode.VSF else RetryMode.VPF
            // The conversion uses the session item's asset type, not the response's.
            val playoutData = response.toCommon(controller.sessionItem.assetType)
            val assetMetadata = controller.getAssetMetadata()
            controller.addonManager.sessionDidRetry(
                playoutData,
                assetMetadata,
                retryMode
            )
        }
    }
}
