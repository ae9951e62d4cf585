package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.sessionController.DownloadsStateListener

/**
 * The timestamp defaults to the creation time, so equal-priority entries keep their creation
 * order.
 */
internal data class CallbackData(val sessionItemKey: String, val callback: DownloadsStateListener,
                                 val priority: Int, internal val timestamp: Long = System.nanoTime())
