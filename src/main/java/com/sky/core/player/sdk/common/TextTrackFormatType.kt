package com.sky.core.player.sdk.common

/**
 * Text track format types.
 */
enum class TextTrackFormatType {
    WEBVTT,
    CEA,
    /**
     * HYBRID has no matching TextTrackFormat in isType.
     */
    HYBRID
}
