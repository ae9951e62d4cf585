/*
 * Optional VOD speed bounds; each null field falls back to ExtendedPlayerComponentFactory's
 * defaults.
 */
package com.comcast.helio.api.player

data class VodPlaybackSpeedConfiguration(
    val minBufferMs: Long? = null,
    val maxBufferMs: Long? = null,
    val minSpeed: Float? = null,
    val maxSpeed: Float? = null,
)
