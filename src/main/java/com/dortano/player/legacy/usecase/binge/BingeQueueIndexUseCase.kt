package com.dortano.player.legacy.usecase.binge

import com.dortano.player.legacy.model.session.CoreSessionItem

/**
 * Responsible for returning the index of the queued binge item.
 */
interface BingeQueueIndexUseCase {

    /**
     * @return The index of the currently queued binge item.
     */
    operator fun invoke(coreSessionItem: CoreSessionItem): Int
}
