/*
 * Packs a quality list and a visibility flag into a WeldeTorState.
 */
package com.dortano.player.ui.hud.playlist

import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.ui.weldetor.WeldeTorState

private class WeldeTorCombiner {
    /**
     * Availability depends only on the list: an empty list gives isAvailable false whatever
     * isVisible is.
     */
    fun combine(cappings: List<VideoQuality>, isVisible: Boolean) =
        WeldeTorState(
            cappings = cappings,
            isAvailable = cappings.isNotEmpty(),
            isVisible = isVisible
        )
}
