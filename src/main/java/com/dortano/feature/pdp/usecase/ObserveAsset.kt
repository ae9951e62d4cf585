/*
 * Declares a lookup that observes an asset by selector as a flow of LinkedEpisodesMarker successes
 * or ActionError failures.
 */
package com.dortano.feature.pdp.usecase

import app.asset.AssetSelector
import app.catalog2.LinkedEpisodesMarker
import app.channel.events.ActionError
import common.result.Result

/**
 * Get PDPAsset by [AssetSelector]
 */
interface ObserveAsset {
    operator fun invoke(getAssetInput: AssetSelector): kotlinx.coroutines.flow.Flow<Result<LinkedEpisodesMarker, ActionError>>
}
