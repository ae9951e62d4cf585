/*
 * Moves work onto mainCoroutineDispatcher. postInMainThreadIfNeeded runs a block inline on the
 * main thread and posts it otherwise, while runInForegroundBlocking always dispatches and blocks
 * the caller.
 */
package com.sky.core.player.sdk.util

import com.sky.core.player.sdk.exception.WrongThreadException
import logging.Logger
import logging.resolveModuleLogTag
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal class ThreadScope(
    internal val mainCoroutineDispatcher: CoroutineDispatcher,
    private val asyncCoroutineDispatcher: CoroutineDispatcher,
) {
    internal fun postInMainThreadIfNeeded(quiet: Boolean = false, something: () -> Unit) {
        // The warning carries a WrongThreadException so its stack trace shows the off-thread
        // caller; quiet only silences it.
        if (!isMainThread() && !quiet) {
            Logger.w(
                resolveModuleLogTag("core-video-sdk"),
                WrongThreadException("Player accessed on the wrong thread"),
                "WARNING! Player is accessed on the wrong thread. " +
                    "Your code will be posted to main thread, but you should consider change your call " +
                    "to be performed in the right in order to not obtain undesired results. " +
                    "Check provided stacktrace for more information about offender code."
            )
        }
        if (isMainThread()) {
            something()
        } else {
            // Each call makes a fresh scope, and launch returns at once, so the caller continues
            // before something runs.
            CoroutineScope(mainCoroutineDispatcher).launch { something() }
        }
    }

    internal fun <T> runInForegroundBlocking(
        something: () -> T
    ): T {
        // The calling thread stays blocked until something has run on the main dispatcher and its
        // value is returned.
        return runBlocking {
            withContext(mainCoroutineDispatcher) {
                something()
            }
        }
    }
}
