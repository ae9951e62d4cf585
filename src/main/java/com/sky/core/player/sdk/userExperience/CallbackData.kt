/*
 * Holds one queued callback with its session key, its priority and a nanosecond creation timestamp
 * that breaks ordering ties.
 */
package com.sky.core.player.sdk.userExperience

import app.playout.Experience

internal data class CallbackData(val sessionItemKey: String, val callback: (Experience, String) -> Unit,
                                 val priority: Int, internal val timestamp: Long = System.nanoTime())
