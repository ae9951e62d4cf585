package com.sky.core.player.sdk.addon

import kotlinx.coroutines.CoroutineScope

/**
 * Invokes actions once, synchronously, in the caller's context.
 */
internal fun CoroutineScope.runForEachAddonAction(actions: () -> Unit) {
    actions()
}
