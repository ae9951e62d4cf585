/*
 * Snapshot of the player HUD conditions that are read when deciding which controls to show.
 * pinDataAgeRating defaults to null and the trailing flags default to false, so callers may leave
 * them out.
 */
package app.player.controls

import app.pin.PinData

data class HudState(
    val visibility: ControlsVisibility,
    val controlsUi: ControlsPanel,
    val isMute: Boolean,
    val isAdPlaying: Boolean,
    val pinDataAgeRating: Pair<PinData, String>? = null,
    val isLoading: Boolean,
    val isContentPaused: Boolean,
    val isControlsEnabled: Boolean,
    val isUserSeeking: Boolean,
    val isAccessibilityOn: Boolean,
    val hideForwardRewindButtons: Boolean = false,
    val disableResumePauseButton: Boolean = false,
    val isContentFinished: Boolean = false,
    val isSpatialUiEnabled: Boolean = false,
)
