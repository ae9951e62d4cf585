package com.sky.core.player.sdk.ui

/**
 * The mode the player's UI is shown in, as the app reports it to the session controller through
 * SessionController.onUiModeChanged.
 */
enum class UiMode {
    STANDARD,
    PICTURE_IN_PICTURE,
}
