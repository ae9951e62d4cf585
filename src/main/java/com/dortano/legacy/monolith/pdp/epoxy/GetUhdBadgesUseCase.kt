/*
 * Declares the suspend use case that turns an asset's optional badging into UHD badge properties
 * keyed by badge type.
 */
package com.dortano.legacy.monolith.pdp.epoxy

import hero.UhdBadgeType
import app.hero.UhdBadgesProperties
import com.selnelix.domain.node.entity.common.Badging
import core.usecase.SuspendUseCaseWithParams

interface GetUhdBadgesUseCase : SuspendUseCaseWithParams<Map<UhdBadgeType, UhdBadgesProperties>, GetUhdBadgesUseCase.Params> {
    data class Params(
        val assetBadging: Badging?,
    )
}
