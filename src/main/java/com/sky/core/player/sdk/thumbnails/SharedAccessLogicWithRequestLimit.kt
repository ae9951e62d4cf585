/*
 * Caps the number of stored requests by evicting the oldest one before a new request is made.
 */
package com.sky.core.player.sdk.thumbnails

import com.sky.core.player.sdk.logging.resolveTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

internal class SharedAccessLogicWithRequestLimit<K, V>(
  private val requestLimit: Int,
  scope: CoroutineScope,
  closeAction: suspend () -> Unit
) : SharedAccessLogicWithCloseAction<K, V>(scope, closeAction) {
  override val tag = resolveTag()

  override fun onBeforeRequest(map: LinkedHashMap<K, Deferred<V>>) {
    val requestSize = map.size
    logDebug { "Request size $requestSize" }
    // Equality is tested, not >=, so a map already above the limit is left as is. With a limit of
    // 3 and three entries, the first-inserted key is removed and its Deferred is cancelled, which
    // leaves two entries.
    if (requestSize == requestLimit) {
      with(map.keys) {
        // LinkedHashMap keeps insertion order, so the first key is the oldest request.
        val next = first()
        val removedRequest = map.remove(next)
        removedRequest?.let {
          it.cancel()
          logDebug { "Request removed, key $next" }
        }
      }
    }
  }
}
