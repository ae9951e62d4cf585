package com.dortano.player.legacy.usecase.binge.vod

import app.nextup.NextUp

/**
 * Sets the list of queued items for the binge player.
 */
interface SetVodBingeQueuedItemsUseCase {
    /**
     * Passing null or an empty list clears the queue.
     */
    operator fun invoke(queuedItems: List<NextUp>?)
}
