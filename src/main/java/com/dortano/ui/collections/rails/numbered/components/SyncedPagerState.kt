/*
 * Pairs the video pager's state with the tile pager's state, so both can be passed as one value.
 */
package com.dortano.ui.collections.rails.numbered.components

import androidx.compose.foundation.pager.PagerState

internal data class SyncedPagerState(
    val videoPagerState: PagerState,
    val tilePagerState: PagerState,
)
