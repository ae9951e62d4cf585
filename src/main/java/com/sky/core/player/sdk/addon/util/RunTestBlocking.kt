/*
 * Runs the suspending block on the current thread through runBlocking and discards its result.
 */
package com.sky.core.player.sdk.addon.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

inline fun <T> runTestBlocking(crossinline block: suspend CoroutineScope.() -> T) {
    runBlocking { block() }
}
