/*
 * Keeps the latest window sizes in a state flow, plus a flag that records a change of smallest
 * size. updateWindowSize writes both, and isHiddenForWindowSize reads the flag, so its result
 * depends on earlier updates.
 */
package com.dortano.player.ui

import com.dortano.player.ui.WindowSizeStore.WindowSizeInfo
import com.dortano.ui.core.extensions.PlayerMetadata
import com.dortano.ui.core.extensions.isWindowWidthSizeExcluded
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import provider.Provider

class WindowSizeTracker(private val configs: Provider) : WindowSizeChecker, WindowSizeStore {

    override val windowSizeInfo: Flow<WindowSizeInfo>
        get() = windowSizeInfoFlow

    /**
     * True only when the width is not excluded, the smallest size is not excluded and no change
     * has been seen.
     */
    override fun isHiddenForWindowSize(windowSizeInfo: WindowSizeInfo) =
        !windowSizeInfo.windowWidthSize.isWindowWidthSizeExcluded() &&
            !isSmallestWindowSizeExcluded(windowSizeInfo.smallestWindowSize) &&
            !sizeChangedFlowState.value

    override fun isSmallestWindowSizeExcluded(smallestWindowSize: PlayerMetadata?): Boolean {
        // If smallestWindowSize is null we don't judge it based on configs.
        if (smallestWindowSize == null) return false
        // Matches the size's string form against each configured entry, ignoring case. An empty
        // list excludes nothing.
        return configs.get().playerConfig().excludedWindowSizes().any {
            it.equals(smallestWindowSize.toString(), true)
        }
    }
    private val windowSizeInfoFlow = MutableStateFlow(WindowSizeInfo())

    override val sizeChangedFlow: Flow<Boolean>
        get() = sizeChangedFlowState

    private val sizeChangedFlowState = MutableStateFlow(false)

    override fun updateWindowSize(smallestWindowSize: PlayerMetadata?, windowWidthSize: PlayerMetadata?) {
        // Once a smallest window size is known, any change of it is remembered
        val currentSmallestWindowSize = windowSizeInfoFlow.value.smallestWindowSize
        // Compares by reference. The first non-null value never sets the flag, and nothing here
        // ever clears it.
        if (currentSmallestWindowSize != null && currentSmallestWindowSize !== smallestWindowSize) {
            sizeChangedFlowState.value = true
        }
        windowSizeInfoFlow.value = WindowSizeInfo(smallestWindowSize, windowWidthSize)
    }
}
