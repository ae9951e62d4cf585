package com.dortano.player.ui.weldetor

import com.dortano.feature.mediaquality.VideoQuality

/**
 * View state for the Streaming Settings.
 */
data class WeldeTorState(
    val isAvailable: Boolean,
    val isVisible: Boolean,
    val cappings: List<VideoQuality>
)
