/*
 * Builds a WeldeTorState from a list of cappings and a visibility flag, keeping no state.
 */
package com.dortano.player.ui.hud.linear

import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.ui.weldetor.WeldeTorState

/**
 * Mapper for streaming settings state.
 */
internal class WeldeTorMapper {
    suspend fun combineWeldeTor(cappings: List<VideoQuality>, innerIsVisible: Boolean): WeldeTorState {
        // The first argument is false only for an empty list. The list itself is still passed
        // through.
        return WeldeTorState(
            cappings.isNotEmpty(),
            innerIsVisible,
            cappings
        )
    }
}
