/*
 * Exposes the queued binge item list as a flow that may emit null.
 */
package com.dortano.player.legacy.usecase.binge.vod

import app.nextup.NextUp
import kotlinx.coroutines.flow.Flow

interface GetVodBingeQueuedItemsUseCase {
    operator fun invoke(): Flow<List<NextUp>?>
}
