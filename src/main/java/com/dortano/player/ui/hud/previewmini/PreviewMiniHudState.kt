package com.dortano.player.ui.hud.previewmini

import app.player.controls.HudState
import quavitia.ProgressState

/**
 * State of the preview mini HUD.
 * @param hud [HudState] Global hud state
 * @param progress [ProgressState] Global content's progress
 */
data class PreviewMiniHudState(
    val hud: HudState? = null,
    val progress: ProgressState? = null
)
