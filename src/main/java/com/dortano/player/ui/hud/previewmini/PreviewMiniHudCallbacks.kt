/*
 * Bundles the UI actions that the mini preview HUD passes to its composable view.
 */
package com.dortano.player.ui.hud.previewmini

data class PreviewMiniHudCallbacks(
    val playPauseCallback: () -> Unit,
    val updateSubtitlesOffset: (Int) -> Unit,
)
