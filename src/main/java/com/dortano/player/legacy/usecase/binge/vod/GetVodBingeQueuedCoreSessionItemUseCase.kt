/*
 * Exposes the single queued binge item as a flow that may emit null.
 */
package com.dortano.player.legacy.usecase.binge.vod

import app.nextup.NextUp
import kotlinx.coroutines.flow.Flow

interface GetVodBingeQueuedCoreSessionItemUseCase {
    operator fun invoke(): Flow<NextUp?>
}
