/*
 * Lists playback errors, each with a code, a reason text and whether it is fatal.
 */
package com.sky.core.player.addon.common.error

enum class PlaybackError(
    val code: String,
    val reason: String,
    val isFatal: Boolean
) {
    CDN_FAILOVER("CV001", "CDN failed", isFatal = false)
}
