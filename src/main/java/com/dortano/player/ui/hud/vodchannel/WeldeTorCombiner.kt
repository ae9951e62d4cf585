/*
 * Combines quality cappings with settings visibility into a WeldeTorState, marking it available
 * only when the cappings list is non-empty.
 */
package com.dortano.player.ui.hud.vodchannel

import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.ui.weldetor.WeldeTorState

private class WeldeTorCombiner {
    suspend operator fun invoke(
        cappings: List<VideoQuality>,
        isSettingsVisible: Boolean,
    ): WeldeTorState {
        return WeldeTorState(
            isAvailable = cappings.isNotEmpty(),
            isVisible = isSettingsVisible,
            cappings = cappings,
        )
    }
}
