package com.sky.core.player.sdk.thumbnails

import logging.createLogTag as logTag
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

/**
 * Closes immediately if no open requests (accessors) are open, otherwise waits for last access before closing.
 *
 */
internal open class CloseableRequestCache<K, V>(
    asyncScope: CoroutineScope,
    private val closeAction: () -> Unit,
) : SharedAccessLogicImpl<K, V>(asyncScope), SharedAccessLogic<K, V> {
    override val logTag = logTag()
    private val closed = AtomicBoolean()

    private fun scheduleClose() {
        runWhenIdle {
            closeOnce()
        }
    }

    private fun closeOnce() {
        // compareAndSet lets only the first caller run closeAction, so repeated onClosed and
        // onRequestRemoved calls never close twice.
        if (closed.compareAndSet(false, true)) {
            closeAction()
        }
    }

    override fun onClosed() {
        scheduleClose()
    }

    /**
     * Each request finishing after close retries the close; closeOnce discards every attempt but
     * the first.
     */
    override fun onRequestCompleted() {
        if (isClosed()) {
            // close as soon as the last request is done
            scheduleClose()
        }
    }
}
