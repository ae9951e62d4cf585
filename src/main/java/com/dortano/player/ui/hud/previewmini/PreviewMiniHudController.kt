package com.dortano.player.ui.hud.previewmini

import kotlinx.coroutines.flow.StateFlow

/**
 * Controller for the preview mini HUD.
 */
interface PreviewMiniHudController {

    /**
     * Represents the current state of this HUD.
     */
    val state: StateFlow<PreviewMiniHudState>

    fun play()
    fun pause()
    /**
     * The offset is in pixels; the HUD sends 0 in portrait.
     */
    fun setSubtitlesOffset(offset: Int)
    /**
     * Closes the preview mini HUD.
     */
    fun dismiss()
}
