/*
 * Turns a HomeTab into player commands through the view model's delegator: HERO unmutes the core
 * video player and then starts a fresh prefetch session, while COLLECTIONS only resumes playback.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import app.home.HomeTab

/**
 * Handles HomeTab content action transitions in PdpViewModel.
 */
internal class ContentActionHandler(private val viewModel: PdpViewModel) {

    suspend operator fun invoke(tab: HomeTab) {
        when (tab) {
            HomeTab.HERO -> {
                viewModel.delegator.coreVideoPlayer().unmute()
                viewModel.delegator.coreVideoPrefetcher().startNewPrefetchSession()
            }

            HomeTab.COLLECTIONS -> {
                viewModel.delegator.coreVideoPlayer().resume()
            }
        }
    }
}
