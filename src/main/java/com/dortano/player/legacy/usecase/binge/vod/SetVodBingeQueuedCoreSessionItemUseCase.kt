/*
 * Declares a setter for the queued binge item; PlayBingeItemUseCaseImpl passes null after
 * consuming it.
 */
package com.dortano.player.legacy.usecase.binge.vod

import app.nextup.NextUp

interface SetVodBingeQueuedCoreSessionItemUseCase {
    operator fun invoke(queuedItem: NextUp?)
}
