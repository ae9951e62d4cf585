package com.dortano.core.network.usecase

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * Helper class to debounce network connection status events.
 */
internal class NetworkConnectedDebounce {
    /**
     * True returns at once; false is held two seconds, and cancellation during the delay discards
     * it.
     */
    suspend fun debounce(value: Boolean) =
        if (value) {
            true
        } else {
            delay(2.seconds)
            false
        }
}
