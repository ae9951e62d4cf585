/*
 * Builds a WeldeTorState from cappings and a visibility flag, where availability means a non-empty
 * cappings list, so an empty list gives isAvailable false.
 */
package com.dortano.player.ui.hud.sle

import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.ui.weldetor.WeldeTorState

internal class WeldeTorCombiner() {

    suspend fun combine(cappings: List<VideoQuality>, isVisible: Boolean): WeldeTorState {
        val isAvailable = cappings.isNotEmpty()
        return WeldeTorState(
            isAvailable = isAvailable,
            isVisible = isVisible,
            cappings = cappings,
        )
    }

}
