package com.dortano.ui.core.compose

import androidx.compose.runtime.DisposableEffectResult

/**
 * Sole purpose of this class is to cancel the coroutine when it is disposed.
 */
internal class ScrollJobDisposable(private val connection: DebouncedScrollConnection) : DisposableEffectResult {
    /**
     * Cancels only the most recent job, which is the only one that can still be active.
     */
    override fun dispose() {
        connection.job?.cancel()
    }
}
