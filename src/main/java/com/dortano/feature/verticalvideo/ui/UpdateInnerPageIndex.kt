package com.dortano.feature.verticalvideo.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import com.dortano.feature.verticalvideo.ui.shared.Id

internal class UpdateInnerPageIndex(
    private val innerPagerState: PagerState,
    private val latestInnerStartIndexes: State<Map<Id, Int>>,
    private val latestCollectionId: State<Id>,
) {
    // The emitted index is ignored; the stored start page of the current collection is used, or the first page
    suspend operator fun invoke(index : Int) {
        innerPagerState.scrollToPage(latestInnerStartIndexes.value[latestCollectionId.value] ?: 0)
    }
}
