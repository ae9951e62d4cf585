/*
 * Snapshot the mini HUD renders: a loading flag plus the poster fallback image.
 */
package com.dortano.player.ui.hud.vodchannelmini

import ui.image.FallbackImageState

data class VodChannelMiniHudState(
    val isLoading: Boolean,
    val fallbackImage: FallbackImageState
)
