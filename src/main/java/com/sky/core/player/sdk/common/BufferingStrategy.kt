package com.sky.core.player.sdk.common

/**
 * Buffering strategy to consider for media playback
 */
enum class BufferingStrategy {

    /**
     * Uses default playback buffering where buffers are filled with data as fast as possible
     */
    BURST,

    /**
     * Limits the digital playback buffers for live assets by distributing the buffer
     * within a given window instead of quickly bursting at startup
     */
    DRIP_FEED
}
