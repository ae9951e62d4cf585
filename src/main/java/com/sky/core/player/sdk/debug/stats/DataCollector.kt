/*
 * Debug event listeners that also produce a typed data snapshot, identified by tag, on each
 * collect().
 */
package com.sky.core.player.sdk.debug.stats

import com.sky.core.player.sdk.debug.VideoDebugEventListener

internal interface DataCollector<T : Data> : VideoDebugEventListener {
    suspend fun collect(): T

    fun tag(): String

    fun isSupported(): Boolean = true
}
