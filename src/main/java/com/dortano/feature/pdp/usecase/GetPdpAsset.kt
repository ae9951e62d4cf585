/*
 * Declares the use case that turns an AssetSelector into a flow of asset results or ActionError
 * failures.
 */
package com.dortano.feature.pdp.usecase

import app.asset.AssetSelector
import app.catalog2.LinkedEpisodesMarker
import app.channel.events.ActionError
import common.result.Result

/**
 * Get PDPAsset by [AssetSelector]
 */
interface GetPdpAsset {
    operator fun invoke(getAssetInput: AssetSelector): kotlinx.coroutines.flow.Flow<Result<LinkedEpisodesMarker, ActionError>>
}
