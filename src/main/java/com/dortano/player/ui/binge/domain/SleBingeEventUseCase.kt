/*
 * Declares the binge analytics use case: a suspending call returning Unit, taking Params that
 * carry the event kind, the current countdown timer value and the binge tile's asset info.
 */
package com.dortano.player.ui.binge.domain

import core.usecase.SuspendUseCaseWithParams
import com.dortano.player.analytics.slebinge.BingeItemAssetInfo

/**
 * UseCase to send binge analytics events
 */
interface SleBingeEventUseCase : SuspendUseCaseWithParams<Unit, SleBingeEventUseCase.Params> {
    data class Params(
        val eventType: EventType,
        val currentTimerValue: Int,
        val bingeItemAssetInfo: BingeItemAssetInfo,
    ) {
        enum class EventType {
            RailAppeared,
            CountdownExpired,
            RailCanceled,
            TileClicked,
        }
    }
}
