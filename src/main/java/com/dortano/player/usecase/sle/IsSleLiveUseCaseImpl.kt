/*
 * Turns the HUD metadata stream into a stream of flags saying whether the current single live
 * event is on air. Only Sle metadata is used, and repeats of equal values are dropped. Each new
 * item triggers an asset lookup by node id. A fetched event must have both a Live format stage and
 * a Live airing type; otherwise its start time and duration are checked against the injected
 * clock.
 */
package com.dortano.player.usecase.sle

import com.galratec.core.asset.usecase.GetFreshAsset
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import common.result.Result
import asset.SingleLiveEvent
import app.catalog2.BroadcastState
import app.catalog2.OfferStage
import assetparams.GetFreshAssetParams
import java.time.Clock
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.channel.events.NodeIdRequest
import assetquery.getFormat

@Instrumented
internal class IsSleLiveUseCaseImpl(
    private val hudMetadataRepository: HudMetadataRepository,
    private val getFreshAsset: GetFreshAsset,
    private val clock: Clock
) : IsSleEnabledFlow {

    override fun invoke(): Flow<Boolean> {
        val hudMetadataFlow = hudMetadataRepository
            .observeHudMetadata()
        // Equal consecutive values are skipped, so repeated identical metadata causes no second
        // fetch.
        val sleEvents = hudMetadataFlow
            .filterIsInstance<HudMetadata.Sle>()
            .distinctUntilChanged()
        return sleEvents.map { hudMetadata ->
            isSingleLiveEventLive(hudMetadata = hudMetadata)
        }
    }

    private suspend fun isSingleLiveEventLive(hudMetadata: HudMetadata.Sle): Boolean {
        // Without a fetched event, fall back to the scheduled time window
        val singleLiveEvent = getSingleLiveEvent(
            nodeId = hudMetadata.nodeId
        ) ?: return isWithinLiveWindow(hudMetadata = hudMetadata)
        val isFormatLive = singleLiveEvent
            .getFormat()
            ?.eventStage == OfferStage.Live
        val isSleLive = singleLiveEvent
            .getAiringType() == BroadcastState.Live
        return isFormatLive && isSleLive
    }

    private fun isWithinLiveWindow(hudMetadata: HudMetadata.Sle): Boolean {
        // The window is open at both ends: with start 1000 and duration 500, only times 1001 to
        // 1499 count as live.
        val afterStart = hudMetadata.startTime < Instant.now(clock).toEpochMilli()
        val beforeEnd = Instant.now(clock).toEpochMilli() < hudMetadata.startTime + hudMetadata.duration
        return afterStart && beforeEnd
    }

    private suspend fun getSingleLiveEvent(
        nodeId: String
    ): SingleLiveEvent? {
        val assetResult = getFreshAsset(
            parameters = GetFreshAssetParams(
                request = NodeIdRequest(nodeId = nodeId)
            )
        )
            .first()
        val asset = when (assetResult) {
            is Result.Success -> assetResult.value
            is Result.Failure -> null
            // A null result is handled like a failure.
            null -> null
        }
        // Any asset that is not a SingleLiveEvent also falls back to the time window.
        return asset as? SingleLiveEvent
    }
}
