package com.sky.core.player.sdk.downloads.internal.state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Told when a transient (initializing) download item goes away; dismisses that item's initializing
 * state in [state] on [scope], so the downloads flow shows the item's real state (or drops it).
 */
internal class DownloadsStateListener(
    private val scope: CoroutineScope,
    private val state: DownloadsState,
) : (ContentId) -> Unit {
    override fun invoke(contentId: ContentId) {
        scope.launch { state.dismissInitializingState(contentId) }
    }
}
