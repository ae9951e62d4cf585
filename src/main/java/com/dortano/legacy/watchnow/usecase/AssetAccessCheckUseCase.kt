/*
 * Declares a Boolean use case whose Params pair an asset with a nullable access right, which the
 * implementation combines to decide the result.
 */
package com.dortano.legacy.watchnow.usecase

import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import core.usecase.UseCaseWithParams

interface AssetAccessCheckUseCase :
    UseCaseWithParams<Boolean, AssetAccessCheckUseCase.Params> {
    data class Params(
        val asset: ItemBasicDetails,
        val accessRights: AssetAccessRight?,
    )
}
