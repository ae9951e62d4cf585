package com.dortano.ui.arch

import kotlinx.coroutines.flow.Flow

/**
 * Turns a subscriber count into a visible/hidden signal for subscription-bound jobs.
 */
interface ScreenVisibilityTransformer {

    /**
     * Transform subscription count of the
     * parent view model
     */
    fun transformVisibility(subscriptionCount: Flow<Int>): Flow<Boolean>
}
