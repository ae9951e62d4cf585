package com.sky.core.player.sdk.ui

/**
 * How the video is scaled into the player view. The ordinal is what the VideoPlayerView
 * videoSizeMode attribute holds (FIT_WIDTH when absent).
 */
enum class VideoSizeMode {
    FIT_WIDTH,
    FIT_HEIGHT,
}
