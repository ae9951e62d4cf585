/*
 * Holds one tile's ids, grid position, types and style map so that invoking the action passes them
 * to the view model's tracker as a single pending impression; it tracks nothing itself and returns
 * nothing.
 */
package com.dortano.feature.welraro.ui.screens

import kotlinx.coroutines.CoroutineScope

/**
 * Queues an interactive schedule tile impression with the impression tracker.
 */
internal class BrameVanAction(
    private val viewModel: WelraRoViewModel,
    private val tileId: String,
    private val railId: String,
    private val gridRowIndex: Int,
    private val gridColumnIndex: Int,
    private val tileIndex: Int,
    private val typesUsed: List<String>,
    private val styleMap: String
) {

    /**
     * The scope argument is never read, so the enqueue runs in the caller's coroutine.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: CoroutineScope) {
        // The eight constructor values go into the impression unchanged, with no checks here.
        viewModel.impressionTracker.enqueuePendingImpression(
            WelraRoPendingImpression(
                tileId = tileId,
                railId = railId,
                gridRowIndex = gridRowIndex,
                gridColumnIndex = gridColumnIndex,
                tileIndex = tileIndex,
                typesUsed = typesUsed,
                styleMap = styleMap,
            )
        )
    }
}
