/*
 * Holds visibility, countdown state and tiles, defaulting to a hidden state with no tiles.
 */
package com.galratec.ui.binge.torvivik

import app.tiles3.TrackableItem
import com.dortano.ui.playbackcomponents.countdown.CountDownState

data class TorviVikUiState(
    val isVisible: Boolean = false,
    val countDownState: CountDownState = CountDownState(),
    val tiles: List<TrackableItem> = emptyList()
)
