/*
 * User actions the VOD binge widget forwards, plus the carousel state Flow it renders. Toggling My
 * Stuff and queueing the next asset default to index 0.
 */
package com.dortano.player.ui.binge.presentation.vod

import kotlinx.coroutines.flow.Flow
import ui.binge.BingeCarouselState

interface VodBingeWidgetActions {
    val state: Flow<BingeCarouselState>
    fun onTileClick(gridRowIndex: Int, gridColumnIndex: Int, tileIndex: Int)
    fun onTileFocused(index: Int)
    fun onMyStuffToggle(index: Int = 0)
    fun onReplayClick()
    fun onQueueNextAssetClick(index: Int = 0)
    fun onBackClick()
    fun onCollapseClick()
    fun onCloseClick()
    fun onRetryClick()
}
