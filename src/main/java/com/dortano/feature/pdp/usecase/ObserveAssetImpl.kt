/*
 * Streams the asset picked by the selector with a refresh requested and maps each result into the
 * common Result type. Each success also starts polling for that value.
 */
package com.dortano.feature.pdp.usecase

import app.asset.AssetSelector
import app.catalog2.LinkedEpisodesMarker
import com.galratec.core.asset.usecase.GetAsset
import com.dortano.feature.pdp.polling.AssetPollingManager
import common.result.Result
import app.channel.events.ActionError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onEach

class ObserveAssetImpl(
    private val getAsset: GetAsset,
    private val assetPollingManager: AssetPollingManager,
) : ObserveAsset {

    override operator fun invoke(
        getAssetInput: AssetSelector,
    ): Flow<Result<LinkedEpisodesMarker, ActionError>> = channelFlow {
        getAsset.execute(getAssetInput, refresh = true).onEach {
            if (it is result.Result.Success) {
                // This runs on every success, so each emission calls start again, always with the
                // channelFlow producer scope, which ends when collection stops.
                assetPollingManager.start(this, it.value)
            }
        }.collect { send(it.fold({ v -> Result.Success(v) }, { e -> Result.Failure(e) })) }
    }
}
