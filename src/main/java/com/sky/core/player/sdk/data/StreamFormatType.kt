package com.sky.core.player.sdk.data

/**
 * Represents the format of a video stream.
 */
public enum class StreamFormatType {
    /**
     * The declaration order fixes each constant's ordinal.
     */
    Hls,
    Dash,
    Hss
}
