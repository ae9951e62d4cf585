package com.sky.core.player.sdk.common

import java.util.concurrent.atomic.AtomicBoolean
import logging.LogTag
import logging.Logger

/**
 * `OnceCallbacks<T>` ensures that onComplete or onError is called at most once
 * in total. Any further calls are ignored and a warning is logged.
 */
open class OnceCallbacks<T : Any, Error : Throwable>(
    onComplete: (value: T) -> Unit,
    onError: (error: Error) -> Unit
) {
    /**
     * Shared by both callbacks, so one onComplete blocks every later onError and the reverse.
     */
    private val called = AtomicBoolean(false)

    private fun <V> guard(block: (V) -> Unit): (V) -> Unit =
        { V -> guardedInvoke(block, V) }

    private fun <V> guardedInvoke(block: (V) -> Unit, value: V) {
        // compareAndSet makes the first caller win even across threads; the flag is never reset.
        if (called.compareAndSet(false, true)) {
            block(value)
        } else {
            Logger.w(
                LogTag.of(this, OnceCallbacks::class.java.simpleName),
                IllegalStateException(),
                "Either onComplete or onError has already been called before. This call has no effect.",
            )
        }
    }

    /**
     * These are built from the constructor parameters, which shadow these properties in the
     * initializer.
     */
    val onComplete = guard(onComplete)
    val onError = guard(onError)
}
