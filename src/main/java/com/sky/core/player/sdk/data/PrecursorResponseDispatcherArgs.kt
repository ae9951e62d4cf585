/*
 * Wraps the coroutine scope that a precursor response dispatcher runs its asynchronous work in.
 */
package com.sky.core.player.sdk.data

import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.CoroutineScope

@VisibleForTesting
internal data class PrecursorResponseDispatcherArgs(
     val asyncCoroutineScope: CoroutineScope
)
