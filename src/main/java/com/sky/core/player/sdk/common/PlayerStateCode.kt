package com.sky.core.player.sdk.common

/**
 * Specifies different playback state codes for players implemented by this SDK.
 */
enum class PlayerStateCode(val code: Int) {
    /**
     * The codes are sequential from 0; keep existing numbers stable for consumers.
     */
    Null(0),
    Loading(1),
    Playing(2),
    Paused(3),
    Seeking(4),
    Buffering(5),
    Stopped(6),
    Finished(7),
}
