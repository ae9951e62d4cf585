/*
 * Adapts a continuation into an error callback that resumes the coroutine by throwing the given
 * exception.
 */
package com.sky.core.player.sdk.common

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class ErrorHandler(
  private val continuation: Continuation<Any?>
) : (Throwable) -> Unit {
  override fun invoke(it: Throwable) {
    continuation.resumeWithException(it)
  }
}
