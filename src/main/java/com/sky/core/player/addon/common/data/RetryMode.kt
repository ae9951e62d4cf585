package com.sky.core.player.addon.common.data

/**
 * Enum representing the different retry strategies during error recovery
 *
 * Values:
 * - VPF (Video Playback Failed): Indicates that the player has failed to play and is currently retrying or idle.
 * - VSF (Video Start Failed): Indicates that video playback failed to start.
 *
 */
enum class RetryMode {
    /**
     * Video Start Failed: Indicates that video playback failed to start.
     */
    VSF,

    /**
     * Video Playback Failed: Indicates that the player has failed to play and is currently retrying or idle.
     */
    VPF
}
