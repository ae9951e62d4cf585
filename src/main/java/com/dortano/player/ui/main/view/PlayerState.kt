package com.dortano.player.ui.main.view

import videomode.VideoFitMode

/**
 * Represents the state of the player UI.
 *
 * @property videoSizeMode The desired [VideoFitMode] for the player.
 * @property showMobilDataWarningDialog Controls the visibility of the mobile data warning dialog.
 */
@Suppress("MaxLineLength")
data class PlayerState(
    val videoSizeMode: VideoFitMode? = null,
    val showMobilDataWarningDialog: Boolean = false,
)
