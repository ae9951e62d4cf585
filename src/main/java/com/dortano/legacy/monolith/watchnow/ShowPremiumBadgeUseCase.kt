package com.dortano.legacy.monolith.watchnow

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import app.watchnext.WatchNext
import core.usecase.SuspendUseCaseWithParams
import pdp.series.Episode

/**
 * Checks whether or not to show the premium badge for specific asset.
 */
interface ShowPremiumBadgeUseCase : SuspendUseCaseWithParams<Boolean, ShowPremiumBadgeUseCase.Params> {
    /**
     * Both fields are nullable, and a null asset makes the result true.
     */
    data class Params(val asset: ItemBasicDetails?, val watchNext: WatchNext<Episode>?)
}
