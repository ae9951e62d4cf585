/*
 * Emits a quickly fetched minimal asset from the content provider while the full observed asset
 * stream starts. It then forwards the observed results. Both run concurrently inside one
 * channelFlow.
 */
package com.dortano.feature.pdp.usecase

import app.asset.AssetSelector
import app.catalog2.LinkedEpisodesMarker
import app.channel.events.ActionError
import common.result.Result
import com.dortano.feature.pdp.provider.AssetContentProvider
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class GetPdpAssetImpl(
    private val observeAsset: ObserveAsset,
    private val minimalAssetProvider: AssetContentProvider,
) : GetPdpAsset {
    override operator fun invoke(
        getAssetInput: AssetSelector,
    ): kotlinx.coroutines.flow.Flow<Result<LinkedEpisodesMarker, ActionError>> = kotlinx.coroutines.flow.channelFlow {
        // This is launched in the channelFlow scope so it runs alongside the collection below. A
        // null from the provider sends nothing.
        val minimalInfoJob = launch {
            minimalAssetProvider.getContent(getAssetInput.id)?.let {
                // The isActive check skips sending when the job was cancelled while getContent was
                // running.
                if (isActive) send(Result.Success(it))
            }
        }
        // The first observed emission cancels the minimal job, and cancelling again on later
        // emissions has no effect.
        observeAsset.invoke(getAssetInput)
            .onEach { minimalInfoJob.cancel() }
            .collect {
                send(it)
            }
    }
}
