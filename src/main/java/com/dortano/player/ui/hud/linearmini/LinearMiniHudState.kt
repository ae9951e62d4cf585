/*
 * Immutable snapshot that the view renders: whether the spinner shows, plus the fallback poster
 * image.
 */
package com.dortano.player.ui.hud.linearmini

import ui.image.FallbackImageState

data class LinearMiniHudState(
    val isLoading: Boolean,
    val fallbackImage: FallbackImageState,
)
