package com.dortano.player.ui.main.view

import playback.mode.PlaybackMode

/**
 * The HUD type to show, and whether playback is resuming after its session was ended.
 */
data class HudTypeInfo(
    val hudType: PlaybackMode,
    val isResumingPlayback: Boolean,
)
