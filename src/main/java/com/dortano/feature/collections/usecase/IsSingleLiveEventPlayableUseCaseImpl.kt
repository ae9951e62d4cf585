package com.dortano.feature.collections.usecase

import app.channel.events.NodeIdRequest
import assets.format
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.OfferStage
import com.galratec.core.asset.usecase.GetFreshAsset
import configs.Configs
import java.time.Clock
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import app.asset.SingleLiveEvent
import result.Result

/**
 * Determines whether a live event is currently playable.
 *
 * For a single live event, playability is determined by checking if the event
 * has a Live stage in its offer stages.
 *
 * @property configs Used to read the timeout for fetching the asset
 * @property getFreshAsset Used to fetch the SingleLiveEvent asset
 * @property clock Used to determine the current time
 */
internal class IsSingleLiveEventPlayableUseCaseImpl(
    private val configs: Configs,
    private val getFreshAsset: GetFreshAsset,
    private val clock: Clock
) : NodePlaybackUseCase {
    /**
     * Fetches the SingleLiveEvent asset from the catalog.
     *
     * @param nodeId id of the node whose asset is fetched
     * @return The fetched LinkedEpisodesMarker, or null if the fetch failed or timed out
     */
    private suspend fun getSingleLiveEvent(nodeId: String): LinkedEpisodesMarker? =
        withTimeoutOrNull(configs.get().assetFetchTimeoutMillis) {
            // The first emission is taken and its collection cancelled; a null, a failure or a
            // timeout all give null so the caller falls back to the time window.
            when (
                val result = getFreshAsset
                    .execute(SingleLiveEvent(NodeIdRequest(nodeId)))
                    .first()
            ) {
                // A flow element can be null here, which is treated like a failed fetch.
                null -> null
                is Result.Success -> result.value ?: null
                is Result.Failure -> null
            }
        }

    private fun isWithinWindow(startTime: Instant, duration: Duration): Boolean {
        val endTime = startTime.plus(duration)
        val now = Instant.now(clock)
        // Both ends are inclusive, so the exact start instant and the exact end instant count as
        // playable.
        return now in startTime..endTime
    }

    /**
     * Checks whether a live event is currently playable.
     *
     * @param params contains the nodeId that is used to fetch the live event's metadata.
     *
     * @return true if the fetched asset is in the Live stage; if the asset can't be fetched,
     * whether the current time lies between the start time and the start time plus the duration.
     */
    override suspend operator fun invoke(params: NodePlaybackUseCase.Params): Boolean {
        // The window check runs only when the asset is missing; a fetched asset with no stage is
        // not playable even inside the window.
        val asset = getSingleLiveEvent(params.nodeId) ?: return isWithinWindow(
            startTime = params.startTime, // Fallback to start/end time match if the asset couldn't be fetched
            duration = params.duration
        )
        // A missing format or stage yields false rather than falling back to the window.
        return asset.format?.eventStage?.let {
            it == OfferStage.Live
        } ?: false
    }
}
