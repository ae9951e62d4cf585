package com.sky.core.player.sdk.common

/**
 * Named values of SessionOptions.bufferMultiplier. INFINITE asks the player to keep buffering
 * without a limit (no variant switching on linear content, see OVPServiceImpl).
 */
object BufferMultiplier {
    const val INFINITE: Float = Float.POSITIVE_INFINITY
}
