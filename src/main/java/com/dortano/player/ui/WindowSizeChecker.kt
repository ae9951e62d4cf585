/*
 * Decides, from window size metadata, whether something is hidden and whether a smallest size is
 * excluded.
 */
package com.dortano.player.ui

import com.dortano.player.ui.WindowSizeStore.WindowSizeInfo
import com.dortano.ui.core.extensions.PlayerMetadata

interface WindowSizeChecker {

    fun isHiddenForWindowSize(windowSizeInfo: WindowSizeInfo): Boolean

    fun isSmallestWindowSizeExcluded(smallestWindowSize: PlayerMetadata?): Boolean
}
