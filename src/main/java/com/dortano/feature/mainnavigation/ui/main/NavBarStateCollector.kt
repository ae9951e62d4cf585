/*
 * Receives pairs of a linear flag and a downloads-section flag and writes the downloads tab
 * visibility into MainViewModel state. The shared dismissal flag is reset while the user is
 * outside downloads and is read by the reducer.
 */
package com.dortano.feature.mainnavigation.ui.main

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class NavBarStateCollector(private val downloadsDismissed: Ref.BooleanRef, private val viewModel: MainViewModel) : FlowCollector<Pair<Boolean, Boolean>> { override suspend fun emit(value: Pair<Boolean, Boolean>) { collectPair(value) } suspend fun collectPair(v: Pair<Boolean, Boolean>) {
        val isLinear = v.first; val isDownloadsSection = v.second
        // Leaving the downloads section resets the dismissal so the indicator can show again
        if (!isDownloadsSection) {
            downloadsDismissed.element = false
        }
        MainViewModel.setState(viewModel) { r ->
            reduceDownloadsState(isDownloadsSection, downloadsDismissed, isLinear, r)
        }
    }

    private fun reduceDownloadsState(
        isDownloadsSection: Boolean,
        downloadsDismissed: Ref.BooleanRef,
        isLinear: Boolean,
        r: MainUiState
    ): MainUiState {
        // Example: isLinear false, in the downloads section and not dismissed makes both the
        // progress and the finished indicator visible; isLinear true hides both.
        return r.copy(
            downloadsTab = r.downloadsTab.copy(
                progressVisible = !isLinear,
                finishedIndicatorVisible = isDownloadsSection && !downloadsDismissed.element && !isLinear
            )
        )
    }
}
