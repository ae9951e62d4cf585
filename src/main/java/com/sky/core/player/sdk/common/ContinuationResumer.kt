/*
 * Adapts a coroutine continuation into a callback that resumes the continuation with the passed
 * value.
 */
package com.sky.core.player.sdk.common

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ContinuationResumer(private val continuation: Continuation<Any>): ((Any) -> Unit) {
    override fun invoke(p: Any) {
        continuation.resume(p)
    }
}
