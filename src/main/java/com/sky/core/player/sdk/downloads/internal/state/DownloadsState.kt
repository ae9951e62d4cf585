/*
 * Turns download changes into DownloadUpdate messages sent to the downloads flow. A listener is
 * registered with the transient state handler from construction until release.
 */
package com.sky.core.player.sdk.downloads.internal.state

import com.sky.core.player.sdk.common.downloads.DownloadItem
import kotlinx.coroutines.CoroutineScope

internal class DownloadsState(
    val downloadsFlow: DownloadsFlow,
    private val transientStateHandler: DownloadTransientStateHandler,
    scope: CoroutineScope,
) {
    /**
     * The listener gets this instance and the scope; init registers it, so creating the object
     * already subscribes it.
     */
    private val initializingStateDismissListener = DownloadsStateListener(scope, this)

    init {
        transientStateHandler.registerListener(initializingStateDismissListener)
    }

    /** Stops listening to the transient state. */
    fun release() {
        transientStateHandler.unregisterListener(initializingStateDismissListener)
    }

    suspend fun updateIfExists(item: DownloadItem) {
        downloadsFlow.send(DownloadUpdate.UpdateIfExists(item))
    }

    suspend fun dismissInitializingState(contentId: String) {
        // Only the content id is sent, unlike updateIfExists, which carries a full item.
        downloadsFlow.send(DownloadUpdate.UpdateIfExistsOrDelete(contentId))
    }

    /** Sends [update] as it is to the downloads flow. */
    suspend fun applyUpdate(update: DownloadUpdate) {
        downloadsFlow.send(update)
    }
}
