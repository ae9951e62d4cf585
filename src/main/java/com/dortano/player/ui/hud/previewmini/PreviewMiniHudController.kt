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

    /**
     * Stops the presenter's work when its view is destroyed.
     */
    fun release()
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
