/*
 * Runs a suspend close action once the shared access logic is closed and no requests are pending.
 * Both closing and each request completed after closing check pendingRequests under its lock, and
 * the atomic flag lets the action be launched in scope at most one time.
 */
package com.sky.core.player.sdk.thumbnails

import com.sky.core.player.sdk.logging.resolveTag
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal open class SharedAccessLogicWithCloseAction<K, V>(
  val scope: CoroutineScope,
  private val closeAction: suspend () -> Unit
) : SharedAccessLogicImpl<K, V>(scope),
  SharedAccessLogic<K, V> {
  override val tag = resolveTag()

  private val closeScheduled = AtomicBoolean()

  final override fun onClosed() {
    maybeExecuteCloseAction()
  }

  final override fun onRequestCompleted() {
    // Before close, a completed request must not trigger the close action.
    if (closed.get()) {
      maybeExecuteCloseAction()
    }
  }

  private fun maybeExecuteCloseAction() {
    synchronized(pendingRequests) {
      if (pendingRequests.isEmpty() && closeScheduled.compareAndSet(false, true)) {
        scope.launch {
          closeAction()
        }
      }
    }
  }
}
