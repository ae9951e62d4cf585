/*
 * Exposes a singleton bridge entry point that holds one BridgeImpl. It converts any throwable into
 * a PlayerErrorInfo by taking the first PlayerError found along its cause chain.
 */
package com.sky.core.player.sdk.bridge.api.container

import com.sky.core.player.sdk.bridge.api.container.data.PlayerErrorInfo
import com.sky.core.player.sdk.bridge.internal.BridgeImpl
import com.sky.core.player.sdk.exception.PlayerError

public object BridgeSdk : BridgeApi {
  /**
   * Created once, when the object is first initialised, and shared by every caller.
   */
  private val bridgeImpl: BridgeImpl = BridgeImpl()

  // Walks the cause chain (guarding against cycles) and maps the first PlayerError found
  internal fun toPlayerErrorInfo(exception: Throwable):
      PlayerErrorInfo? {
    val visited = mutableSetOf<Throwable>()
    var current: Throwable? = exception
    while (current != null && current !in visited) {
        visited.add(current)
        if (current is PlayerError) {
            // A blank extendedStatus becomes null: "  " maps to null, while "E42" is kept.
            return PlayerErrorInfo(errorCode = current.errorCode,
                    extendedStatus = current.extendedStatus?.takeIf(String::isNotBlank),
                    isFatal = current.isFatal)
        }
        current = current.cause
    }
    // Null when the chain holds no PlayerError, or when a cycle is reached before one is found.
    return null
  }
}
