/*
 * Defines logging of errors as an Exception, of failures as any Throwable, and of named events.
 * Each call takes a tag and a mutable data map, and every parameter may be null.
 */
package com.sky.core.player.sdk.bridge.api.container

public interface BridgeLogger {
  public abstract fun logError(
    tag: String?,
    message: String?,
    exception: Exception?,
    data: MutableMap<String?, Any?>?
  ): Unit

  public abstract fun logFailure(
    tag: String?,
    message: String?,
    throwable: Throwable?,
    data: MutableMap<String?, Any?>?
  ): Unit

  public abstract fun logEvent(
    tag: String?,
    name: String?,
    data: MutableMap<String?, Any?>?
  ): Unit
}
