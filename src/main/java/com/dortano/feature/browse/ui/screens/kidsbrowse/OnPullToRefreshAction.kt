package com.dortano.feature.browse.ui.screens.kidsbrowse

internal class OnPullToRefreshAction(
    private val viewModel: KidsBrowseViewModel,
    private val pageId: String
) {

    /**
     * The flag is cleared even when the refresh throws or the coroutine is cancelled.
     */
    suspend fun run() {
        try {
            viewModel.handlePullToRefresh(pageId)
        } finally {
            // The refreshing flag is cleared whether or not the refresh succeeded.
            viewModel.applyStateUpdate { it.copy(isRefreshing = false) }
        }
    }
}
