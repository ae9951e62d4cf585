package com.dortano.player.ui.hud.core.utils.scrubvibration

/**
 * Data class for ScrubVibrationManager.
 */
data class ScrubInfo(
    val isUserScrubbing: Boolean,
    val playbackCurrentTime: Long,
    val scrubTimePosition: Long,
    val playbackDuration: Long,
)
