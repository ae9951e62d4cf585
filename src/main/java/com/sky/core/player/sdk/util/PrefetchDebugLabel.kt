/*
 * Gives each instance a distinct letter label from a shared atomic counter, used for coroutine
 * names and tags. A null label shows as ??.
 */
package com.sky.core.player.sdk.util

import kotlinx.coroutines.CoroutineName
import java.util.concurrent.atomic.AtomicInteger

fun PrefetchDebugLabel?.toCoroutineName(domain: String) =
    CoroutineName("$domain-${this?.label ?: "??"}")

class PrefetchDebugLabel {
    companion object {
        private val counter = AtomicInteger(1)
    }

    // Spreadsheet-style letters: 1 gives A, 26 gives Z, 27 gives AA, and 28 gives AB.
    val label: String = StringBuilder().run {
        var count = counter.getAndIncrement()
        while (count > 0) {
            insert(0, 'A' + (--count % 26))
            count /= 26
        }
        toString()
    }

    fun tag(tag: String) = "$tag#$label"

}
