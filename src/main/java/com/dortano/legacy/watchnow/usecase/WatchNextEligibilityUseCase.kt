/*
 * Declares a suspending Boolean use case over an asset plus a seriesWatchNextDetermined flag, both
 * supplied together in Params.
 */
package com.dortano.legacy.watchnow.usecase

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import core.usecase.SuspendUseCaseWithParams

interface WatchNextEligibilityUseCase : SuspendUseCaseWithParams<Boolean, WatchNextEligibilityUseCase.Params> {
    data class Params(
        val asset: ItemBasicDetails,
        val seriesWatchNextDetermined: Boolean,
    )
}
