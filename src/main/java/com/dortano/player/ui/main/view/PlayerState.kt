package com.dortano.player.ui.main.view

import app.playback.FitMode

/**
 * Represents the state of the player UI.
 *
 * @property videoSizeMode The desired [FitMode] for the player.
 * @property showMobilDataWarningDialog Controls the visibility of the mobile data warning dialog.
 */
@Suppress("MaxLineLength")
data class PlayerState(
    val videoSizeMode: FitMode? = null,
    val showMobilDataWarningDialog: Boolean = false,
)
