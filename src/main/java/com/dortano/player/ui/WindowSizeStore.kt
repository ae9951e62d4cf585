package com.dortano.player.ui

import com.dortano.ui.core.extensions.PlayerMetadata
import com.dortano.ui.core.extensions.isCompact
import com.sky.core.player.sdk.ui.VideoSizeMode
import kotlinx.coroutines.flow.Flow

interface WindowSizeStore {

    /**
     * Both sizes are null until the first update.
     */
    data class WindowSizeInfo(
        val smallestWindowSize: PlayerMetadata? = null,
        val windowWidthSize: PlayerMetadata? = null
    ) {
        /**
         * How the video is scaled for these sizes (on tablets): it fills the height in compact-width
         * windows and the width in wider ones, as the app's other players do.
         */
        val videoScaleStatus: VideoSizeMode
            get() = if (windowWidthSize.isCompact()) VideoSizeMode.FIT_HEIGHT else VideoSizeMode.FIT_WIDTH
    }

    val windowSizeInfo: Flow<WindowSizeInfo>

    /**
     * Emits true once the smallest window size has changed after first being known.
     */
    val sizeChangedFlow: Flow<Boolean>

    fun updateWindowSize(smallestWindowSize: PlayerMetadata?, windowWidthSize: PlayerMetadata?)
}
