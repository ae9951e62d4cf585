/*
 * Answers whether an asset's effective access right is exactly NONE, ignoring the passed-in right
 * whenever the asset is upcoming.
 */
package com.dortano.legacy.watchnow.usecase

import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.pdp.entity.ItemBasicDetails

internal class AssetAccessCheckUseCaseImpl : AssetAccessCheckUseCase {
    /**
     * A null resolved right, from a missing trailer or a null passed-in right, never equals NONE,
     * so the result is false.
     */
    override operator fun invoke(params: AssetAccessCheckUseCase.Params): Boolean =
        resolveAccessRight(params.asset, params.accessRights) == AssetAccessRight.NONE

    // Upcoming assets are checked against their trailer's access right
    private fun resolveAccessRight(asset: ItemBasicDetails, accessRights: AssetAccessRight?): AssetAccessRight? =
        if (asset.isUpcoming) {
            asset.itemTrailerItem?.itemAccessRight
        } else {
            accessRights
        }
}
