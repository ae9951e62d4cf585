package com.galratec.feature.viewhistory.enricher

import app.catalog.model.Content
import app.catalog.model.Group2
import app.catalog.model.RailDefinition
import app.catalog.model.TileOverlay
import com.galratec.feature.viewhistory.usecase.ObserveViewHistoryUseCase
import result.Result
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

/**
 * Live view-history enricher: projects [ObserveViewHistoryUseCase] output
 * into the immutable catalog model via the overlay helpers.
 *
 * The overlay map is observed once (via [shareIn]) and reused across every concurrent caller, avoiding
 * redundant subscriptions when many rails are decorated simultaneously. A failed view-history result
 * yields an empty overlay map.
 */
class ViewHistoryEnricherImpl(
    private val scope: CoroutineScope,
    private val observeViewHistoryUseCase: ObserveViewHistoryUseCase,
) : ViewHistoryEnricher {

    /**
     * Replay of one gives late subscribers the latest overlay map at once; the upstream stays
     * alive one second after the last subscriber leaves, so quick resubscribes reuse it.
     */
    private val tileOverlays: Flow<Map<String, TileOverlay>> = observeViewHistoryUseCase()
        .map { result ->
            when (result) {
                is Result.Success -> result.value
                is Result.Failure -> emptyMap()
            }
        }
        .shareIn(scope, SharingStarted.WhileSubscribed(stopTimeout = 1.seconds), replay = 1)

    /**
     * distinctUntilChanged suppresses emissions when an overlay update does not affect this tile,
     * relying on Content equality.
     */
    override fun enrich(tile: Content): Flow<Content> =
        tileOverlays.map { applyTileOverlays(tile, it) }.distinctUntilChanged()

    /**
     * Non-collection rails map to themselves on every emission, so this filter leaves them
     * emitting once.
     */
    override fun enrich(rail: RailDefinition): Flow<RailDefinition> =
        tileOverlays.map { overlays -> applyRailOverlays(rail, overlays) }.distinctUntilChanged()

    override fun enrich(group: Group2): Flow<Group2> =
        tileOverlays.map { overlays -> applyGroupOverlays(group, overlays) }.distinctUntilChanged()
}
