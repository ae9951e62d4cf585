package com.dortano.player.ui

import com.dortano.ui.core.extensions.PlayerMetadata
import kotlinx.coroutines.flow.Flow

interface WindowSizeStore {

    /**
     * Both sizes are null until the first update.
     */
    data class WindowSizeInfo(
        val smallestWindowSize: PlayerMetadata? = null,
        val windowWidthSize: PlayerMetadata? = null
    )

    val windowSizeInfo: Flow<WindowSizeInfo>

    /**
     * Emits true once the smallest window size has changed after first being known.
     */
    val sizeChangedFlow: Flow<Boolean>

    fun updateWindowSize(smallestWindowSize: PlayerMetadata?, windowWidthSize: PlayerMetadata?)
}
