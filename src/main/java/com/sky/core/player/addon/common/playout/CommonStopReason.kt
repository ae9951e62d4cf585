package com.sky.core.player.addon.common.playout

/**
 * The common reasons why playout was requested to stop.
 */
enum class CommonStopReason {
    /**
     * Playout stop has been requested because an external display has been detected.
     */
    ExternalDisplayDetected,

    /**
     * Playout stop has been requested because a screen recording session has been detected.
     */
    ScreenRecordingDetected,

    /**
     * Playout stop has been requested because watermark termination has been requested.
     */
    WatermarkTerminationRequested
}
